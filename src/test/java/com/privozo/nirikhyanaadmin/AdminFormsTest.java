/*
 * Drives the Register and Add ULB forms through Robolectric. Each form must refuse Done with a
 * toast while any field is blank, and must finish once every field is filled. Each test starts
 * Host first and stops WebStub afterwards, so served replies and recorded requests do not carry
 * into the next test. The Register test then opens the role login screen for the same phone number
 * and checks that the prefs it stores hold the registered type, id and name. The Add ULB test
 * reads the saved limits back from Firestore.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.firestore.DocumentSnapshot;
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
import org.robolectric.shadows.ShadowToast;

/** The admin tiles Register (a staff user in usrz) and Add ULB (a location's limits in admloc). */
@RunWith(RobolectricTestRunner.class)
public class AdminFormsTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards; its root is passed to
     * Host.serve with each served path.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps Done, which must refuse the form while a field is empty. */
    private static void refusedWhileEmpty(Activity form) {
        // idle() runs the work posted to the main looper, so the toast exists before it is read;
        // isFinishing being false shows the form stayed open.
        form.findViewById(R.id.don).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("All the fields are mandatory", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aRegisteredUserIsLetInByTheRoleLogin() throws Exception {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(form, R.id.typ, "7");
        type(form, R.id.uid, "DOC2");
        type(form, R.id.ulb, "Brahmapur");
        type(form, R.id.nms, "Ravi");
        type(form, R.id.ph, "9000000007");
        type(form, R.id.eml, "doctor@example.com");
        type(form, R.id.pwd, "ravi-pass");
        // Every field except stat is filled at this point, so the refusal proves that one blank
        // field is enough.
        refusedWhileEmpty(form);
        type(form, R.id.stat, "Verified");
        form.findViewById(R.id.don).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());

        // The login reply is a one-element array with stat Success; the phone extra is the
        // registered 9000000007 with the +91 prefix.
        Host.serve(web.getRoot().toPath(), "android/doctor/login.php", "[{\"stat\": \"Success\"}]");
        Intent details = new Intent(form, RestDetailsActivity.class).putExtra("my_token", "+919000000007");
        Robolectric.buildActivity(RestDetailsActivity.class, details).setup();
        // Waits up to 10 s for the login to store its prefs; lOcId must become 7, the typ typed
        // into the form, and the id and name must be DOC2 and Ravi.
        assertTrue(Host.waitFor(() -> "7".equals(Host.pref("lOcId", "lOcId")), 10000));
        assertEquals("DOC2", Host.pref("UnDetails", "unqId"));
        assertEquals("Ravi", Host.pref("NmDetails", "Naam"));
    }

    @Test
    public void anAddedUlbHoldsTheDeliveryLimitsUnderItsName() {
        AddULB form = Robolectric.buildActivity(AddULB.class).setup().get();
        type(form, R.id.loc, "Brahmapur");
        type(form, R.id.pkmd, "5");
        type(form, R.id.codch, "2000");
        type(form, R.id.pkmc, "10");
        refusedWhileEmpty(form);
        // dst was the one field left empty; filling it lets Done save and close the form.
        type(form, R.id.dst, "15");
        form.findViewById(R.id.don).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        // The document id is the loc text, and getResult() is read at once, so this relies on the
        // write being complete when Done returns; the values come back as strings, for example
        // "5".
        DocumentSnapshot limits = FirebaseFirestore.getInstance().collection("admloc").document("Brahmapur").get().getResult();
        assertEquals("5", limits.getString("pkmd"));
        assertEquals("2000", limits.getString("codch"));
        assertEquals("10", limits.getString("pkmc"));
        assertEquals("15", limits.getString("dst"));
    }
}
