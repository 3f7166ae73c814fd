/* Stand-in for Firebase Authentication's FirebaseUser: a signed-in account, identified by its
 * uid (never produced here: there is no sign-in service) (stubs/, not the real library). */
package com.google.firebase.auth;

public abstract class FirebaseUser {

    public abstract String getUid();
}
