/* Stand-in for Google Sign-In's Auth entry point (stubs/, not the real play-services-auth).
 * Sign-in is a Google service that is not rebuilt here: GOOGLE_SIGN_IN_API is an Api that the
 * real GoogleApiClient accepts, with a client that never connects, and GoogleSignInApi asks the
 * host for an account through an Intent (see GoogleSignInApi). */
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import java.lang.reflect.Proxy;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<Api.Client, GoogleSignInOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                                              GoogleSignInOptions options, ConnectionCallbacks callbacks,
                                              OnConnectionFailedListener failedListener) {
                    // There is no sign-in service to connect to: every call answers false, null or 0.
                    return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(),
                            new Class<?>[]{Api.Client.class}, (proxy, method, args) -> {
                                Class<?> r = method.getReturnType();
                                if (r == boolean.class) return false;
                                if (r == int.class) return 0;
                                return null;
                            });
                }
            }, new Api.ClientKey<Api.Client>());

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
