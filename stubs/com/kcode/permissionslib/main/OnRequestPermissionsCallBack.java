/* Stand-in for a permissions helper library's callback: told whether the asked runtime
 * permissions were all granted (stubs/, not the real library). */
package com.kcode.permissionslib.main;

public interface OnRequestPermissionsCallBack {

    /** Every asked permission is granted. */
    void onGrant();

    /** The first asked permission (in the order given) that is still denied. */
    void onDenied(String permission);
}
