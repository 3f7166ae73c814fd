/*
 * Checks two image uploads through WebStub. AddClinic posts its two picked images and text fields
 * to uploadimgplc.php, and on a Success reply saves one clinics document before closing.
 * UploadSignatureDoc must stay open when the server replies with an empty array. setUp seeds the
 * name, location id and location name prefs; the saved clinic's loc is expected to come from the
 * lOcNam pref, Brahmapur. lastPath and the recorded fields show what the screen actually sent, so
 * both tests check the request as well as the result.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The admin's upload of a new clinic (AddClinic), written to the database once the server answers
 * Success, and the upload of a signature (UploadSignatureDoc).
 */
@RunWith(RobolectricTestRunner.class)
public class AdminUploadTest {
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    /**
     * Fetched in setUp after Host.start(), so it is only used once the host has started.
     */
    private FirebaseFirestore db;

    @Before
    public void setUp() throws Exception {
        Host.start();
        db = FirebaseFirestore.getInstance();
        Host.prefs("NmDetails", "Naam", "Asha");
        Host.prefs("lOcId", "lOcId", "Admin");
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the path of the latest recorded request, or an empty string when nothing was sent,
     * so the assertion fails on the value rather than on an index error.
     */
    private static String lastPath() {
        List<WebStub.Recorded> sent = WebStub.requests();
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1).path;
    }

    @Test
    public void newClinicIsUploadedWithBothImagesThenSaved() throws Exception {
        Host.serve(web.getRoot().toPath(), "android/uploadimgplc.php", "[{\"stat\":\"Success\"}]");
        AddClinic screen = Robolectric.buildActivity(AddClinic.class).setup().get();
        // Each image view is tapped just before its pick, so pick "1" goes to imageView and pick
        // "2" goes to imageViewt.
        screen.findViewById(R.id.imageView).performClick();
        Host.pickImage(screen, "1");
        screen.findViewById(R.id.imageViewt).performClick();
        Host.pickImage(screen, "2");
        type(screen, R.id.adnm, "Sunrise Clinic");
        type(screen, R.id.adlat, "19.31");
        type(screen, R.id.adlong, "84.79");
        type(screen, R.id.adph, "9000000000");
        type(screen, R.id.adem, "sunrise@example.com");
        type(screen, R.id.addes, "General practice");
        screen.findViewById(R.id.radio_clinic).performClick();
        screen.findViewById(R.id.submit).performClick();

        // Allows up to 5 s for the Success reply to be handled; the screen is only expected to
        // finish after the clinic is saved.
        assertTrue(Host.waitFor(screen::isFinishing, 5000));
        assertEquals("/android/uploadimgplc.php", lastPath());
        List<DocumentSnapshot> saved = db.collection("clinics").get().getResult().getDocuments();
        // Exactly one document is expected, so a second write or no write at all fails here.
        assertEquals(1, saved.size());
        assertEquals("Sunrise Clinic", saved.get(0).getString("nms"));
        assertEquals("Brahmapur", saved.get(0).getString("loc"));
        // A non-empty imgt field shows that the second image went into the last request.
        assertTrue(WebStub.requests().get(WebStub.requests().size() - 1).fields.get("imgt").length() > 0);
    }

    @Test
    public void anEmptyReplyToASignatureUploadKeepsTheScreen() throws Exception {
        // DOC1 is seeded only here; the clinic test does not set unqId.
        Host.prefs("UnDetails", "unqId", "DOC1");
        // The reply is an empty array with no stat element at all.
        Host.serve(web.getRoot().toPath(), "android/doctor/uploadsigimgrscvtg.php", "[]");
        UploadSignatureDoc screen = Robolectric.buildActivity(UploadSignatureDoc.class).setup().get();
        // The tap opens a choice dialog; the item click that follows picks position 1, the second
        // entry, before the image is handed in.
        screen.findViewById(R.id.imageView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Host.pickImage(screen, "1");
        screen.findViewById(R.id.don).performClick();
        // Captured right after Done, the latest dialog is the progress dialog; waiting for it to
        // hide marks the end of the reply handling.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Host.waitFor(() -> !progress.isShowing(), 5000));
        assertEquals("/android/doctor/uploadsigimgrscvtg.php", lastPath());
        assertFalse(screen.isFinishing());
    }
}
