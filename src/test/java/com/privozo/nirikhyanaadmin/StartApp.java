/*
 * Walks the app screen by screen under Robolectric, starting from SplashActivity, for at most ten
 * screens. For each screen it prints the visible views and then follows the next activity that
 * screen starts. start builds each activity from the previous Intent and fills the login form when
 * a phone number is given. It then takes started intents from Host.nextStarted, answering Google
 * Sign-In requests through Host.answerSignIn instead of treating them as a new screen. print and
 * dump turn the decor view tree into an indented listing of ids, texts and hints.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app at SplashActivity under Robolectric and prints each screen that comes up (the
 * activity, and its views' ids and texts), following the activities it starts:
 *
 *   mvn -q test -Dtest=StartApp [-Dphone=9000000001 -Dname=Asha -Daccount=admin@example.com]
 *
 * Data: -Dfirestore.data (default stubs/sample/firestore.json) and -Dwebstub.data (default
 * stubs/sample/web). On the login screen it types -Dphone (and -Dname) and taps sign-in; Google
 * Sign-In is answered with -Daccount, or cancelled when none is given. Surefire does not run it
 * with the tests (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServices.class)
public class StartApp {
    /**
     * Caps the walk for screens that keep starting one another; the loop ends sooner once nothing
     * more is started.
     */
    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        // The default is filled in only when -Dfirestore.data was not given, and it is set before
        // Host.start runs.
        if (System.getProperty("firestore.data") == null) {
            System.setProperty("firestore.data", "stubs/sample/firestore.json");
        }
        Application app = Host.start();
        Intent next = new Intent(app, SplashActivity.class);
        // Each pass shows one screen, and the walk ends when next stays null because no activity
        // was started within the 6000 wait.
        for (int screens = 0; next != null && screens < MAX_SCREENS; screens++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            // Without -Dphone the login form is left as it is and nothing is tapped.
            if (activity instanceof LoginActivityOnce && System.getProperty("phone") != null) {
                typeLogin(activity);
            }
            next = null;
            // Repeats until a real next screen appears: a sign-in Intent is answered in place and
            // the wait resumes, so that the screen reached after sign-in becomes next.
            while (next == null) {
                final Intent[] started = new Intent[1];
                // The one-element array lets the lambda hand back the Intent it took, since a
                // lambda can only capture effectively final locals.
                boolean any = Host.waitFor(() -> (started[0] = Host.nextStarted()) != null, 6000);
                if (!any) break;
                if (GoogleSignInApi.ACTION.equals(started[0].getAction())) {
                    Host.answerSignIn(activity, started[0], System.getProperty("account"), System.getProperty("name"));
                } else {
                    next = started[0];
                }
            }
            // Printing comes after the next screen is found, so the dump shows this activity as
            // left after the login typing and the sign-in answer.
            print(activity);
        }
    }

    /**
     * With -Dname, top_opt is checked before nm is filled. pho is then filled, and the click goes
     * to the first child of the sign_in_button group, not to the group itself.
     */
    private static void typeLogin(Activity login) {
        if (System.getProperty("name") != null) {
            ((CompoundButton) login.findViewById(R.id.top_opt)).setChecked(true);
            ((TextView) login.findViewById(R.id.nm)).setText(System.getProperty("name"));
        }
        ((TextView) login.findViewById(R.id.pho)).setText(System.getProperty("phone"));
        ((ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
    }

    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder("=== screen: " + activity.getClass().getSimpleName() + " ===\n");
        dump(activity.getWindow().getDecorView(), 0, out);
        System.out.print(out);
    }

    private static void dump(View v, int depth, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry name falls back to its hex value.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) line.append(" \"").append(t).append('"');
            if (h != null && h.length() > 0) line.append(" hint=\"").append(h).append('"');
        }
        if (line.length() > 0) {
            // A view is printed only when it has an id, text or hint, and then its children indent
            // one step deeper. Children of an unprinted container keep its depth: a LinearLayout
            // with no id at depth 0 holding a TextView "Hi" prints the TextView at depth 0, with
            // no leading spaces.
            out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(line).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + (line.length() > 0 ? 1 : 0), out);
        }
    }
}
