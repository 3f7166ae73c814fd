/* Stand-in for a permissions helper library's PermissionCompat: really asks Android. If every
 * permission is already granted it calls onGrant() at once; otherwise it shows the rationale (as a
 * toast) when Android says one is due, requests the missing permissions through the androidx
 * activity-result registry of the host (an AppCompatActivity / FragmentActivity /
 * ComponentActivity; a plain android.app.Activity is not supported and no caller passes one),
 * and when the answer comes back calls onGrant() or onDenied(first still-denied permission)
 * (stubs/, not the real library). */
package com.kcode.permissionslib.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionCompat {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity activity;
    private final String[] permissions;
    private final String rationale;
    private final OnRequestPermissionsCallBack callBack;

    private PermissionCompat(Builder b) {
        this.activity = b.activity;
        this.permissions = b.permissions.toArray(new String[0]);
        this.rationale = b.rationale;
        this.callBack = b.callBack;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        boolean rationaleDue = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
                rationaleDue |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            }
        }
        if (missing.isEmpty()) {
            report();
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            throw new UnsupportedOperationException("PermissionCompat stand-in needs an androidx ComponentActivity host, got "
                    + activity.getClass().getName());
        }
        if (rationaleDue && rationale != null && !rationale.isEmpty()) {
            Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
        }
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> l = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "PermissionCompat#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        report();
                    }
                });
        launcher[0] = l;
        l.launch(missing.toArray(new String[0]));
    }

    /** Reads the permissions' current state and tells the callback. */
    private void report() {
        if (callBack == null) return;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                callBack.onDenied(p);
                return;
            }
        }
        callBack.onGrant();
    }

    public static class Builder {
        private final Activity activity;
        private final List<String> permissions = new ArrayList<>();
        private String rationale;
        private OnRequestPermissionsCallBack callBack;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addPermissions(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Builder addPermissionRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionCompat build() {
            return new PermissionCompat(this);
        }
    }
}
