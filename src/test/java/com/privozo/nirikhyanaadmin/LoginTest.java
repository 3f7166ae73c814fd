/*
 * Tests the login flow, from typing a phone number to reaching the home screen of a role. setUp
 * serves replies for registration and for the role login, then builds LoginActivityOnce.
 * signInWith types a phone and clicks the sign-in button, user writes the usrz document, and
 * follow builds the activity an intent names and returns the next intent that activity starts. The
 * tests chain these steps: the sign-in answer, RestDetailsActivity, and then the start screen or a
 * role home.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.privozo.webstub.WebStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Login: the phone checks, Google sign-in, registration, and the details and role login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServices.class)
public class LoginTest {
    /**
     * Each test gets its own reply folder.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    private LoginActivityOnce login;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.serve(web.getRoot().toPath(), "android/regstr_n.php", "{\"stat\": \"Success\", \"id\": \"ADM1\", \"wod\": \"0\"}");
        Host.serve(web.getRoot().toPath(), "android/doctor/login.php", "[{\"stat\": \"Success\"}]");
        login = Robolectric.buildActivity(LoginActivityOnce.class).setup().get();
    }

    private Intent signInWith(String phone) throws InterruptedException {
        ((TextView) login.findViewById(R.id.pho)).setText(phone);
        ((ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        final Intent[] next = new Intent[1];
        // The lambda stores the intent through a one-element array because it cannot assign a
        // local variable. A null result after 200 ms means nothing was started.
        Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 200);
        return next[0];
    }

    private static void user(String phone, String stat) {
        // When no type is given the user is an Admin.
        user(phone, "Admin", stat);
    }

    private static void user(String phone, String typ, String stat) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("id", "ADM1");
        doc.put("ph", phone);
        doc.put("typ", typ);
        doc.put("ulb", "Brahmapur");
        doc.put("nms", "Asha");
        doc.put("eml", "admin@example.com");
        doc.put("pwd", "asha-pass");
        doc.put("stat", stat);
        // Every call writes document ADM1, so a later call replaces the earlier user.
        FirebaseFirestore.getInstance().collection("usrz").document("ADM1").set(doc);
    }

    /** Builds the activity of intent and returns the intent it starts next, or null. */
    private static Intent follow(Intent intent) throws Exception {
        // Class.forName returns Class<?>, so an unchecked cast is needed to build it as an
        // activity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildActivity(cls, intent).setup();
        final Intent[] next = new Intent[1];
        // The long wait leaves room for replies from the database and the network before the next
        // start.
        Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 10000);
        return next[0];
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    @Test
    public void anEmptyOrShortPhoneShowsItsErrorAndAGoodOneGoesToSignIn() throws Exception {
        TextInputLayout phoneLayout = login.findViewById(R.id.photi);
        // An empty phone and a nine-digit phone both start nothing and set their own error text,
        // while ten digits start the Google sign-in action.
        assertNull(signInWith(""));
        assertEquals("Please fill your mobile number", phoneLayout.getError().toString());
        assertNull(signInWith("900000000"));
        assertEquals("Please fill a valid contact detail", phoneLayout.getError().toString());
        assertEquals(GoogleSignInApi.ACTION, signInWith("9000000001").getAction());
    }

    @Test
    public void signInRegistersThenTheRoleLoginStoresTheUserAndReturnsToTheStart() throws Exception {
        user("+919000000001", "Verified");
        Intent request = signInWith("9000000001");
        Host.answerSignIn(login, request, "admin@example.com", "Asha");
        final Intent[] next = new Intent[1];
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 10000));
        assertEquals(RestDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        // my_token is the typed ten digits with a +91 prefix, which matches the ph field of the
        // usrz document.
        assertEquals("+919000000001", next[0].getStringExtra("my_token"));
        // Registration is request 0 because start cleared the log before this test.
        WebStub.Recorded registration = WebStub.requests().get(0);
        assertEquals("/android/regstr_n.php", registration.path);
        assertEquals("admin@example.com", registration.fields.get("emls"));
        assertEquals("Asha", registration.fields.get("nmsa"));
        assertEquals("9000000001", registration.fields.get("phng"));

        Robolectric.buildActivity(RestDetailsActivity.class, next[0]).setup();
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 10000));
        assertEquals(SplashActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("/android/doctor/login.php", WebStub.requests().get(1).path);
        // The stored preferences come from the usrz document: typ goes to lOcId, ulb to lOcNam,
        // and nms and eml to the name and the email.
        assertEquals("Admin", Host.pref("lOcId", "lOcId"));
        assertEquals("Brahmapur", Host.pref("lOcNam", "lOcNam"));
        assertEquals("Asha", Host.pref("NmDetails", "Naam"));
        assertEquals("admin@example.com", Host.pref("EmDetails", "eMailId"));
    }

    @Test
    public void theRoleLoginShowsAndKeepsNoPassword() throws Exception {
        user("+919000000001", "Verified");
        Intent details = new Intent(login, RestDetailsActivity.class).putExtra("my_token", "+919000000001");
        Robolectric.buildActivity(RestDetailsActivity.class, details).setup();
        assertTrue(Host.waitFor(() -> Host.nextStarted() != null, 10000));
        // String.valueOf turns a null toast text into "null", so contains never sees null.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("asha-pass"));
        assertNull(Host.pref("PwdDetails", "PwdDetails"));
    }

    @Test
    public void anEmptyReplyForAnUnknownPhoneIsShown() throws Exception {
        // No usrz document exists for this phone, and loginp.php answers with an empty array, so
        // the error toast must appear and lOcId must stay unset.
        Host.serve(web.getRoot().toPath(), "android/doctor/loginp.php", "[]");
        Intent details = new Intent(login, RestDetailsActivity.class).putExtra("my_token", "+919000000009");
        Robolectric.buildActivity(RestDetailsActivity.class, details).setup();
        assertTrue(Host.waitFor(() -> "Sorry!!! Some error occurred".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(Host.pref("lOcId", "lOcId"));
    }

    @Test
    public void anUnverifiedUserIsToldAndACancelledSignInRegistersNothing() throws Exception {
        Host.answerSignIn(login, signInWith("9000000001"), null, null);
        // The cancelled sign-in gets a 300 ms pause, after which no request at all may have been
        // recorded.
        Host.waitFor(() -> false, 300);
        assertTrue(WebStub.requests().isEmpty());

        // A status of "Pending" has to produce its toast, start no activity and store no role.
        user("+919000000002", "Pending");
        Intent details = new Intent(login, RestDetailsActivity.class).putExtra("my_token", "+919000000002");
        Robolectric.buildActivity(RestDetailsActivity.class, details).setup();
        assertTrue(Host.waitFor(() -> "Your Verification Is Pending".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(Host.nextStarted());
        assertNull(Host.pref("lOcId", "lOcId"));
    }

    @Test
    public void thePlainSignInButtonRegistersTheTypedPhone() throws Exception {
        ((TextView) login.findViewById(R.id.pho)).setText("9000000001");
        // btn_sign_in is a separate button whose click starts the sign-in request at once, so
        // nextStarted returns that request directly.
        login.findViewById(R.id.btn_sign_in).performClick();
        Host.answerSignIn(login, Host.nextStarted(), "admin@example.com", "Asha");
        final Intent[] next = new Intent[1];
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 10000));
        assertEquals("+919000000001", next[0].getStringExtra("my_token"));
        assertEquals("9000000001", WebStub.requests().get(0).fields.get("phng"));
    }

    @Test
    public void aDoctorLogsInAndStaysOnTheDoctorHomeWithItsPatients() throws Exception {
        // A user of type "7" is the doctor, and this test also serves the version check and a
        // one-patient list.
        user("+919000000007", "7", "Verified");
        Host.serve(web.getRoot().toPath(), "android/check_ver.php", "[{\"VEr\": \"1.8\"}]");
        Host.serve(web.getRoot().toPath(), "android/patientlistscswd.php", "[{\"hnm\": \"PHC\", \"nmzo\": \"Rina\", \"id\": \"P1\", \"lmp\": \"2026-08-01\", \"db\": \"1999-01-01\", "
                + "\"stat\": \"1\", \"wks\": \"20\", \"typ\": \"High Risk\", \"po\": \"9111111111\", \"edd\": \"2027-05-08\"}]");
        Intent request = signInWith("9000000007");
        Host.answerSignIn(login, request, "doctor@example.com", "Ravi");
        final Intent[] next = new Intent[1];
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 10000));
        // The first follow builds the activity that next[0] names and gets the start screen's
        // intent. The second follow builds the start screen and gets the role home.
        Intent home = follow(follow(next[0]));
        assertEquals(DMainActivity.class.getName(), home.getComponent().getClassName());
        DMainActivity doctor = Robolectric.buildActivity(DMainActivity.class, home).setup().get();
        RecyclerView list = doctor.findViewById(R.id.doclst);
        // The adapter is checked for null because the list may have no adapter until the reply
        // arrives.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10000));
        assertFalse(doctor.isFinishing());
        // No further start means the doctor home stayed open and did not redirect.
        assertNull(Host.nextStarted());
    }
}
