// Small working replacement for XXPermissions (not served by the registries reached here): asks Android for the permissions not yet granted.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        // Each call replaces the list in this stub and keeps any duplicates, unlike XXPermissions,
        // which adds the new names to those already given and skips any it already holds.
        this.permissions = Arrays.asList(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.all = permissions;
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitNow();
    }

    /** Headless fragment that carries one request to Android and its answer back. */
    public static class RequestFragment extends Fragment {
        List<String> all;
        List<String> missing;
        OnPermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing != null) requestPermissions(missing.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>(all);
            List<String> denied = new ArrayList<>();
            boolean never = false;
            List<String> answered = Arrays.asList(names);
            for (String permission : missing) {
                int i = answered.indexOf(permission);
                if (i < 0 || results[i] != PackageManager.PERMISSION_GRANTED) {
                    granted.remove(permission);
                    denied.add(permission);
                    never |= !activity.shouldShowRequestPermissionRationale(permission);
                }
            }
            missing = null;
            activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted(granted, true);
                return;
            }
            if (!granted.isEmpty()) callback.onGranted(granted, false);
            callback.onDenied(denied, never);
        }
    }
}
