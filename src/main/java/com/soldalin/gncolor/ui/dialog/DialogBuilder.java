/*
 * Builds a dialog from the dialog_common layout, taking the message and button texts from string
 * resource ids that the chained setters store. An id of 0 means unset: the layout's own text
 * stays, and the negative button is hidden. show is build followed by Dialog.show.
 */
package com.soldalin.gncolor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norrovex.color.R;

/**
 * A message dialog with a positive and an optional negative button; either button closes it and
 * the positive one also calls its listener.
 */
public class DialogBuilder {

    private final Context context;
    private int messageRes;
    private int positiveRes;
    private int negativeRes;
    /**
     * Only the positive button takes a listener; the negative one can only dismiss.
     */
    private View.OnClickListener positiveClickListener;

    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setMessage(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public DialogBuilder setPositiveButton(int textRes) {
        this.positiveRes = textRes;
        return this;
    }

    public DialogBuilder setNegativeButton(int textRes) {
        this.negativeRes = textRes;
        return this;
    }

    public DialogBuilder setPositiveClickListener(View.OnClickListener listener) {
        this.positiveClickListener = listener;
        return this;
    }

    public Dialog build() {
        // Each call makes a new dialog, so one builder can produce several.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_common);
        TextView content = dialog.findViewById(R.id.tvContent);
        if (messageRes != 0) content.setText(messageRes);
        TextView sure = dialog.findViewById(R.id.tvSure);
        if (positiveRes != 0) sure.setText(positiveRes);
        sure.setOnClickListener(v -> {
            // The dialog is dismissed first, and then the listener receives the clicked view.
            dialog.dismiss();
            if (positiveClickListener != null) positiveClickListener.onClick(v);
        });
        TextView cancel = dialog.findViewById(R.id.tvCancel);
        // Without a negative text the cancel view is hidden and gets no listener, which leaves the
        // dialog with one button.
        if (negativeRes != 0) {
            cancel.setText(negativeRes);
            cancel.setOnClickListener(v -> dialog.dismiss());
        } else {
            cancel.setVisibility(View.GONE);
        }
        return dialog;
    }

    public Dialog show() {
        Dialog dialog = build();
        dialog.show();
        return dialog;
    }
}
