/*
 * Checks Android runtime permissions: returns false at the first permission that is not granted,
 * and true otherwise.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class Function {

    public static boolean hasPermissions(Context context,String... permissions) {
        // A null context, a null array or an empty array skips the loop and returns true.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}
