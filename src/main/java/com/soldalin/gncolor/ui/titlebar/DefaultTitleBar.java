/*
 * Inflates the layout_title_bar view, whose back button finishes the activity and whose text shows
 * the title. The title may be set before or after createView: it is stored and applied when the
 * view is created, and applied at once if the view already exists.
 */
package com.soldalin.gncolor.ui.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.color.R;

/**
 * The plain title bar: a back button that closes the screen and a centred title.
 */
public class DefaultTitleBar {

    private TextView titleView;
    private CharSequence title;

    public static DefaultTitleBar create() {
        return new DefaultTitleBar();
    }

    public View createView(Activity activity, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_title_bar, parent, false);
        view.findViewById(R.id.ivBack).setOnClickListener(v -> activity.finish());
        titleView = view.findViewById(R.id.tvTitle);
        titleView.setText(title);
        return view;
    }

    public void setCenterTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
