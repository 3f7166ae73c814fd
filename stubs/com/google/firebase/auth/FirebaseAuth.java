/* Stand-in for Firebase Authentication's FirebaseAuth (stubs/, not the real library): sign-in is
 * not rebuilt. Once the Google Sign-In stand-in has answered with an account, that account is the
 * current user (kept in memory, with a uid made from its e-mail); before that there is none. */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** The signed-in user, or null before Google Sign-In has answered with an account. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Called by the Google Sign-In stand-in when it answers with the account of email. */
    public void signedInWithGoogle(String email) {
        final String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        currentUser = new FirebaseUser() {
            @Override
            public String getUid() {
                return uid;
            }
        };
    }
}
