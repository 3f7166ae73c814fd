/* Stand-in for Google Sign-In's GoogleSignInApi (stubs/, not the real play-services-auth). The
 * sign-in Intent goes to the host (ACTION); the host answers with RESULT_OK and the extras
 * EXTRA_EMAIL and EXTRA_DISPLAY_NAME (and EXTRA_PHOTO_URL) of the account it signs in, or cancels.
 * An account answered becomes FirebaseAuth's current user; no Google session is kept, so signing
 * out has nothing to clear. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

public class GoogleSignInApi {
    public static final String ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    public void signOut(GoogleApiClient client) {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME), photo == null ? null : Uri.parse(photo));
        FirebaseAuth.getInstance().signedInWithGoogle(account.getEmail());
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
