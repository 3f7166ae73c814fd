/* Stand-in for Firebase Cloud Messaging's FirebaseMessaging (stubs/, not the real library). The
 * real library is served, but its token and topic calls need Google Play services and the
 * messaging server, which can't be had here. This one gives the install a random registration
 * token; subscribing to a topic succeeds, and no message is ever delivered. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
