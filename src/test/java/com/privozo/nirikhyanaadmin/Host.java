/*
 * Shared helpers that every activity test calls. start runs first in each setUp: it starts the web
 * stub with an empty request log, reloads the database, sets a fixed ANDROID_ID and grants the
 * permissions. serve writes reply files, prefs and pref write and read string preferences, and
 * waitFor pumps the main looper while background threads answer. nextStarted, pickImage and
 * answerSignIn read started activities or feed results back to them.
 */
package com.privozo.nirikhyanaadmin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.firestore.FirebaseFirestore;
import com.privozo.webstub.WebStub;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * The device's and the servers' part for tests and for StartApp: Google Play services present
 * (shadow below, given with @Config(shadows = Host.PlayServices.class)), an ANDROID_ID, the
 * permissions granted, the web-server stand-in started, the database stand-in reloaded, and
 * Google Sign-In answered with an account or cancelled.
 */
public final class Host {
    /**
     * start grants these permissions on the application, so permission checks in the activities
     * find them granted.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.VIBRATE, Manifest.permission.READ_MEDIA_IMAGES};

    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServices {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * The private constructor allows no instances; the class has only static members.
     */
    private Host() {
    }

    static Application start() throws IOException {
        WebStub.start();
        // Clearing the log makes indexes such as requests().get(0) count only the current test's
        // requests.
        WebStub.clearRequests();
        FirebaseFirestore.reloadFromDataFile();
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives code that reads the device id the same value on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        shadowOf(app).grantPermissions(PERMISSIONS);
        return app;
    }

    /** Makes the web-server stand-in answer path (e.g. "android/check_ver.php") with json. */
    static void serve(Path dir, String path, String json) throws IOException {
        // The reply file is the path plus ".json" under dir, so "android/check_ver.php" becomes
        // dir/android/check_ver.php.json, and its parent folders are created first.
        Path file = dir.resolve(path + ".json");
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        // Every call sets the property again, so the directory of the latest call is the one used.
        System.setProperty(WebStub.DATA_PROPERTY, dir.toString());
    }

    static void prefs(String file, String key, String value) {
        // commit writes synchronously, so the value is in place before the activity under test is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    static String pref(String file, String key) {
        // The null default lets tests assert that a key was removed.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /** Runs the main looper, with the clock, until done (network answers arrive on threads). */
    static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // Each pass advances the looper clock by 100 ms, which runs delayed posts, and then
            // sleeps 10 ms so background threads can deliver replies.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // A final idle runs whatever the last reply posted. On timeout the method returns false
        // and does not throw, so callers can also use it as a pause.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The next activity started by anyone, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Answers the activity's pending picker with an image from the gallery. */
    static void pickImage(Activity activity, String name) {
        // An 8×8 bitmap compressed to PNG at quality 100 gives real image bytes for the activity
        // to decode.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        // After this registration, opening an input stream on the uri through the content resolver
        // returns those PNG bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        ShadowActivity shadow = shadowOf(activity);
        // The activity must already have started an activity for result, because this call takes
        // that pending request.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Answers the sign-in request of activity with the account, or cancels when email is null. */
    static void answerSignIn(Activity activity, Intent request, String email, String name) {
        Intent data = new Intent();
        if (email != null) {
            data.putExtra(GoogleSignInApi.EXTRA_EMAIL, email);
            data.putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, name);
        }
        ShadowActivity shadow = shadowOf(activity);
        // When email is null the result is RESULT_CANCELED with an intent that has no extras.
        shadow.receiveResult(request, email != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }
}
