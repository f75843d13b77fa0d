// Stand-in for com.hjq:xxpermissions (not served by the registry): checks runtime permissions and requests
// the missing ones through the activity's androidx ActivityResultRegistry, then reports granted/denied.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger sNextKey = new AtomicInteger();

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        mPermissions.add(permission);
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        mPermissions.addAll(permissions);
        return this;
    }

    public void request(OnPermission callback) {
        List<String> requested = new ArrayList<>(mPermissions);
        List<String> missing = new ArrayList<>();
        for (String permission : requested) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(requested, true);
            return;
        }
        // Unlike XXPermissions, which requests through a fragment it adds to any Activity, this
        // stub casts to ComponentActivity, so a plain Activity fails here with a
        // ClassCastException.
        ComponentActivity activity = (ComponentActivity) mActivity;
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions#" + sNextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    boolean quick = false;
                    for (String permission : requested) {
                        if (!missing.contains(permission) || Boolean.TRUE.equals(result.get(permission))) {
                            granted.add(permission);
                        } else {
                            denied.add(permission);
                            // 不再弹出说明即为永久拒绝
                            quick |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                        }
                    }
                    if (!granted.isEmpty()) {
                        callback.hasPermission(granted, granted.size() == requested.size());
                    }
                    if (!denied.isEmpty()) {
                        callback.noPermission(denied, quick);
                    }
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    /** Opens the app's details page in system settings, where permissions can be granted by hand. */
    public static void startPermissionActivity(Activity activity, String[] permissions) {
        // The permissions array is ignored: this stub always opens the app details page, while
        // XXPermissions chooses a settings page to suit the permissions passed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
