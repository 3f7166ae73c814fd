/*
 * Tests SplashActivity's start-up decisions: the version reply, the delay before login when no
 * email is stored, and where each stored role sends a signed-in user. signedIn writes the email,
 * name and role preferences. splashGoesTo builds the splash and returns the first intent it
 * starts, stopping early on a toast. setUp serves version 1.8, which lets the splash go on; tests
 * serve another reply before building when they need the prompt.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privozo.webstub.WebStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** The start: version check, the way to login, and the routing by the stored role. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Holds the reply files; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.serve(web.getRoot().toPath(), "android/check_ver.php", "[{\"VEr\": \"1.8\"}]");
    }

    /**
     * Overwrites the three preferences on each call, so one test can step through several roles.
     */
    private static void signedIn(String role) {
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        Host.prefs("NmDetails", "Naam", "Asha");
        Host.prefs("lOcId", "lOcId", role);
    }

    /** Starts the splash and returns the activity it goes on to, or null. */
    private static Intent splashGoesTo() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] next = new Intent[1];
        // Stops at the first started intent or at any toast. A refused role therefore returns
        // null, and so does a timeout, since the wait result is ignored.
        Host.waitFor(() -> (next[0] = Host.nextStarted()) != null || ShadowToast.getTextOfLatestToast() != null, 10000);
        return next[0];
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    @Test
    public void anotherVersionShowsTheUpdatePromptAndItsStoreLink() throws Exception {
        signedIn("Admin");
        // 1.9 is not accepted, so the update button and text show, the progress bar hides and
        // nothing starts.
        Host.serve(web.getRoot().toPath(), "android/check_ver.php", "[{\"VEr\": \"1.9\"}]");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> splash.findViewById(R.id.upd_btn).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.upd_text).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.pb).getVisibility());
        assertNull(Host.nextStarted());
        splash.findViewById(R.id.upd_btn).performClick();
        // The update button opens the store's market URI for this package.
        assertEquals("market://details?id=com.privozo.nirikhyanaadmin", Host.nextStarted().getDataString());
    }

    @Test
    public void anEmptyVersionReplyShowsTheUpdatePromptInsteadOfCrashing() throws Exception {
        signedIn("Admin");
        // An empty array gives no version to compare and must end on the same prompt.
        Host.serve(web.getRoot().toPath(), "android/check_ver.php", "[]");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> splash.findViewById(R.id.upd_btn).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void withNoStoredEmailLoginComesAfterTheDelay() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Nothing starts within 4900 ms but the login has started by 5100 ms, which pins the delay
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(Host.nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivityOnce.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void routesEveryRoleAndRefusesOthers() throws Exception {
        // Insertion order keeps failures in the listed order, and the role key is the message of
        // each assertion.
        Map<String, Class<?>> routes = new LinkedHashMap<>();
        routes.put("Admin", MainActivity.class);
        routes.put("7", DMainActivity.class);
        routes.put("Medicine Store", UphcRequestMain.class);
        routes.put("UPHC", UphcRequestMain.class);
        routes.put("1", SmpRequestMain.class);
        routes.put("Ambulance", AmblMainActivity.class);
        routes.put("SOS", SosActivity.class);
        routes.put("Care Taker", CrtMainActivity.class);
        routes.put("4", PregnantActivity.class);
        for (Map.Entry<String, Class<?>> route : routes.entrySet()) {
            signedIn(route.getKey());
            assertEquals(route.getKey(), route.getValue().getName(), splashGoesTo().getComponent().getClassName());
        }
        // A role outside the table starts nothing and shows the "Unauthorized Access" toast.
        signedIn("Nurse");
        assertNull(splashGoesTo());
        assertEquals("Unauthorized Access", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredEmailWithoutANameLogsOut() throws Exception {
        signedIn("Admin");
        // An email stored with an empty name clears email and role and leads to login.
        Host.prefs("NmDetails", "Naam", "");
        assertEquals(LoginActivityOnce.class.getName(), splashGoesTo().getComponent().getClassName());
        assertNull(Host.pref("EmDetails", "eMailId"));
        assertNull(Host.pref("lOcId", "lOcId"));
    }

    @Test
    public void roles3And5AreLoggedOutAndSentToLoginOnce() {
        // Roles 3 and 5 start the login at once and clear the email; idling 6000 ms afterwards
        // shows that the delay does not start a second login.
        for (String role : new String[]{"3", "5"}) {
            signedIn(role);
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertEquals(LoginActivityOnce.class.getName(), Host.nextStarted().getComponent().getClassName());
            assertNull(Host.pref("EmDetails", "eMailId"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
            assertNull(Host.nextStarted());
        }
    }
}
