/* Stand-in for Firebase Authentication's FirebaseAuth: there is no sign-in service here, so no
 * user is ever signed in and getCurrentUser() returns null (stubs/, not the real library). */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** The signed-in user, or null: with no sign-in service this is always null. */
    public FirebaseUser getCurrentUser() {
        return null;
    }
}
