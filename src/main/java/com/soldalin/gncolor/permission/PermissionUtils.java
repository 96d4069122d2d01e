/*
 * Asks the user for runtime permissions and reports the outcome through a PermissionCallback.
 * requestPermissions drops the permissions already held, and if none remain it calls onGranted
 * before returning. Otherwise it hands the rest and the callback to a RequestFragment with no
 * view, added to the activity. That fragment asks the system in onCreate, gets the answer in
 * onRequestPermissionsResult, removes itself and then calls onGranted or onDenied once.
 */
package com.soldalin.gncolor.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: the callback hears onGranted at once when all are held, else after the
 * system dialog answers (through a small fragment added to the activity).
 */
public class PermissionUtils {

    private static final String FRAGMENT_TAG = "permission_request";
    /**
     * Results that carry any other request code are ignored by the fragment.
     */
    private static final int REQUEST_CODE = 0x200;

    public static void requestPermissions(Activity activity, List<String> permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // The fragment gets plain fields rather than arguments, so a fragment the system recreates
        // has a null array, which onCreate checks for.
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without a request: nothing to ask
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            // An empty result array counts as denied because the flag starts false; otherwise one
            // refused entry clears it, e.g. {GRANTED, DENIED} gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment is removed before the callback runs; commitAllowingStateLoss lets the
            // removal go through even after the activity has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                if (granted) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        }
    }
}
