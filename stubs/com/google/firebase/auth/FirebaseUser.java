/* Stand-in for Firebase Authentication's FirebaseUser: a signed-in account, identified by its
 * uid (made by the FirebaseAuth stand-in) (stubs/, not the real library). */
package com.google.firebase.auth;

public abstract class FirebaseUser {

    public abstract String getUid();
}
