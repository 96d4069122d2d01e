/*
 * Switches the status bar icon colour by trying vendor hooks before the platform API.
 * setStatusBarDark calls the MIUI helper, then the Meizu helper, and only if both fail uses the
 * Android 6.0 light-status-bar flag. The vendor helpers reach hidden fields and methods through
 * reflection and return false when those are absent, which is how the chain finds out which vendor
 * it is on.
 */
package com.soldalin.gncolor.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     *
     * @param window    需要设置的窗口
     * @param dark      是否把状态栏文字及图标颜色设置为深色
     * @return  是否设置成功
     */
    public static boolean setMeizuStatusBarDark(Window window, boolean dark) {
        if (window != null) {
            boolean success;
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields exist only on Meizu builds; on other devices getDeclaredField throws
                // and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, so it is read with a null instance; meizuFlags is
                // read from the current attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Sets or clears only that one bit: with bit 4 and flags 5, clearing gives 1 and
                // setting leaves 5.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(lp, value);
                // The changed attributes take effect only once they are written back to the
                // window.
                window.setAttributes(lp);
                success = true;
            } catch (Exception e) {
                return false;
            }

            return success;
        } else {
            return false;
        }
    }


    /**
     * 设置状态栏字体图标为深色（MIUI）
     * @param window    需要设置的窗口
     * @param dark      是否把状态栏字体及图标颜色设置为深色
     * @return  是否设置成功
     */
    public static boolean setMiuiStatusBarDark(Window window, boolean dark) {
        if(window != null) {
            Class clazz = window.getClass();

            try {
                // Off MIUI this throws ClassNotFoundException, so the method returns false.
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                // setExtraFlags(value, mask) changes only the masked bits: passing the flag as the
                // value sets it, and passing 0 clears it.
                Method setExtraFlags = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                if(dark) {
                    setExtraFlags.invoke(window, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
                } else {
                    setExtraFlags.invoke(window, new Object[]{Integer.valueOf(0), Integer.valueOf(darkModeFlag)});
                }
            } catch (Exception e) {
                return false;
            }

            // On Android 6.0 and later the platform light-status-bar flag is set as well; failures
            // here are ignored and the result stays true.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    if(dark) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        // 0 clears every system UI flag on the decor view, not only the light
                        // status bar.
                        window.getDecorView().setSystemUiVisibility(0);
                    }
                } catch (Exception e) {
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置状态栏字体图标颜色
     * @param activity  需要设置的activity
     * @param dark      是否把状态栏字体及图标颜色设置为深色
     * @return  0：设置失败 1：MIUI设置成功 2：魅族设置成功 3：Android原生设置成功
     */
    public static int setStatusBarDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Each branch is passed the opposite of dark, so dark here asks for a dark bar with
            // light icons; dark icons are shown only when dark is false.
            if (setMiuiStatusBarDark(activity.getWindow(), !dark)) {
                return 1;
            } else if (setMeizuStatusBarDark(activity.getWindow(), !dark)) {
                return 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = activity.getWindow();
                if(!dark) {
                    // The window must draw the bar background for the light flag to apply;
                    // translucency is cleared here and added in the other branch.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }else{
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // LOW_PROFILE replaces all earlier visibility flags, so the light-status-bar
                    // flag is dropped and the icons turn light.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
                return 3;
            }
        }
        return 0;
    }

    public static boolean trySetStatusBarDark(Activity activity, boolean dark) {
        // True when any of the three methods succeeded.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && setStatusBarDark(activity, dark) != 0;
    }

}
