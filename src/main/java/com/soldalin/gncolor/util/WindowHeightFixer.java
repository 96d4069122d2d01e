/*
 * Resizes an activity's root content view to follow the visible window height. install attaches a
 * global layout listener to that view. On each layout pass the listener measures the visible frame
 * and, if the height changed, sets the view's height and requests a new layout.
 */
package com.soldalin.gncolor.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.soldalin.gncolor.app.App;

import me.jessyan.autosize.utils.ScreenUtils;

public class WindowHeightFixer {
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int statusBarHeight = -1;

    private WindowHeightFixer(Activity activity) {
        // Must run after setContentView, because the first child of android.R.id.content is the
        // layout to resize.
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        statusBarHeight = ScreenUtils.getStatusBarHeight();
        // The listener holds this instance, so install does not need to keep a reference.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void install(Activity act) {
        new WindowHeightFixer(act);
    }

    /**
     * Starts at 0, so the first layout pass with a nonzero height always adjusts.
     */
    private int lastVisibleHeight;

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom - rect.top;
        int screenHeight = ScreenUtils.getScreenSize(App.getInstance())[1];

        // A visible frame as tall as the screen still includes the status bar: screen 1920 and bar
        // 60 give 1860.
        if (visibleHeight == screenHeight) {
            return visibleHeight - statusBarHeight;
        } else {
            return visibleHeight;
        }
    }

    private void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        int screenHeight = ScreenUtils.getScreenSize(App.getInstance())[1];
        // Acting only on a change stops the loop in which requestLayout triggers another global
        // layout.
        if (visibleHeight != lastVisibleHeight) {
            // Example with bar 60 and screen 1920: a visible height of 1860 gives the full 1920,
            // and 1100 gives 1160.
            if (visibleHeight + statusBarHeight != screenHeight) {
                contentParams.height = statusBarHeight + visibleHeight;
            } else {
                contentParams.height = screenHeight;
            }
            contentView.requestLayout();

            lastVisibleHeight = visibleHeight;
        }
    }

}
