/*
 * Drives the OPD, prescription, pregnancy, child, family-member and record screens against Host,
 * with WebStub serving JSON replies that Host.serve writes into a TemporaryFolder and recording
 * every request posted. setUp stores the signed-in staff member's email, name, registration id,
 * phone, EIdDetails value and location in preferences before any screen is built. Tests act on
 * views, then wait with Host.waitFor or idle the main looper, and check the fields WebStub
 * recorded, Firestore documents read back, toasts or dialog state. shown and collect flatten a
 * screen's visible text into one pipe-separated string for the record-screen test.
 */
package com.privozo.nirikhyanaadmin;

import static com.privozo.nirikhyanaadmin.DoctorLabTest.doc;
import static com.privozo.nirikhyanaadmin.DoctorLabTest.field;
import static com.privozo.nirikhyanaadmin.DoctorLabTest.rows;
import static com.privozo.nirikhyanaadmin.DoctorLabTest.started;
import static com.privozo.nirikhyanaadmin.DoctorLabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** OPD booking, prescriptions, the pregnant-woman form, the child list's form, the record screens. */
@RunWith(RobolectricTestRunner.class)
public class OpdPregnancyTest {
    /**
     * Each test gets a fresh folder, from which Host.serve publishes the canned PHP replies, so
     * one test's replies never reach another.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("EmDetails", "eMailId", "staff@example.com");
        Host.prefs("NmDetails", "Naam", "Asha");
        Host.prefs("UserDetails", "regId", "P1");
        Host.prefs("PhDetails", "Phun", "9000000001");
        Host.prefs("EIddtls", "EIdDetails", "U7");
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    /**
     * Returns the first recorded request whose path equals the argument, or null when none was
     * posted; recorded paths carry a leading slash, as in "/android/manot.php".
     */
    private static WebStub.Recorded posted(String path) {
        for (WebStub.Recorded request : WebStub.requests()) {
            if (request.path.equals(path)) return request;
        }
        return null;
    }

    @Test
    public void opdBookingStoresTheServersBirthDateAndDoctorAndNotifiesForThePatient() throws Exception {
        // A Success reply naming doctor NIRSPD7 and ptndb 1990-05-05; later the test expects both
        // values stored in the opdrz document.
        Host.serve(web.getRoot().toPath(), "android/addtknopdt.php", "[{\"stat\": \"Success\", \"doc\": \"NIRSPD7\", "
                + "\"opd\": \"3\", \"opdtm\": \"10:00:00\", \"opdid\": \"OPD9\", \"opdtkn\": \"4\", \"ptndb\": \"1990-05-05\"}]");
        Intent row = new Intent().putExtra("nms", "Dr. Das").putExtra("idz", "NIRSPD7").putExtra("prc", "200")
                .putExtra("tx", "10").putExtra("typ", "1").putExtra("dep", "General");
        OpdRegActivity booking = Robolectric.buildActivity(OpdRegActivity.class, row).setup().get();
        ShadowLooper.idleMainLooper();
        ((Spinner) booking.findViewById(R.id.cnstyp)).setSelection(2);
        // Idling after the cnstyp selection lets its selection listener run before Done is tapped.
        ShadowLooper.idleMainLooper();
        booking.findViewById(R.id.don).performClick();
        // The test waits for manot.php, not the booking call, because that post only follows the
        // booking reply; its nme field must carry the Naam preference.
        assertTrue(Host.waitFor(() -> posted("/android/manot.php") != null, 10000));
        assertEquals("Asha", posted("/android/manot.php").fields.get("nme"));
        assertNotNull(started(SuccessFully.class));
        // One-element arrays let the Firestore listener lambdas hand their results out;
        // idleMainLooper delivers the listener before the asserts read them.
        String[] stored = new String[2];
        FirebaseFirestore.getInstance().collection("opdrz")
                .whereEqualTo("docid", "NIRSPD7").get().addOnSuccessListener(q -> {
                    stored[0] = q.getDocuments().get(0).getString("opdptndb");
                    stored[1] = q.getDocuments().get(0).getString("opddct");
                });
        ShadowLooper.idleMainLooper();
        assertEquals("1990-05-05", stored[0]);
        assertEquals("NIRSPD7", stored[1]);
    }

    @Test
    public void opdBookingRefusedByTheServerLeavesNoDialogOnScreen() throws Exception {
        // A stat other than Success comes back as that text in a toast; once the toast appears,
        // every shown dialog must be closed.
        Host.serve(web.getRoot().toPath(), "android/addtknopdt.php", "[{\"stat\": \"Doctor on leave\"}]");
        Intent row = new Intent().putExtra("nms", "Dr. Das").putExtra("idz", "NIRSPD7").putExtra("prc", "200")
                .putExtra("tx", "10").putExtra("typ", "1").putExtra("dep", "General");
        OpdRegActivity booking = Robolectric.buildActivity(OpdRegActivity.class, row).setup().get();
        ShadowLooper.idleMainLooper();
        ((Spinner) booking.findViewById(R.id.cnstyp)).setSelection(2);
        ShadowLooper.idleMainLooper();
        booking.findViewById(R.id.don).performClick();
        assertTrue(Host.waitFor(() -> "Doctor on leave".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
    }

    @Test
    public void referralFromThePregnantWomansProfileStoresHerBirthDate() throws Exception {
        // doc is empty in this reply, so the stored birth date can only come from ptndb.
        Host.serve(web.getRoot().toPath(), "android/addtknopdtsc.php", "[{\"stat\": \"Success\", \"doc\": \"\", "
                + "\"opd\": \"1\", \"opdtm\": \"00:00:00\", \"opdid\": \"OPD9\", \"opdtkn\": \"2\", \"ptndb\": \"1999-01-01\"}]");
        Intent row = new Intent().putExtra("st", "+919111111111").putExtra("idz", "P1").putExtra("nms", "Rina")
                .putExtra("po", "9111111111").putExtra("db", "1999-01-01").putExtra("dep", "1");
        PregProfileActivity profile = Robolectric.buildActivity(PregProfileActivity.class, row).setup().get();
        profile.findViewById(R.id.bdoc).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> profile.isFinishing(), 10000));
        String[] stored = new String[1];
        FirebaseFirestore.getInstance().collection("opdrz").whereEqualTo("opdptnid", "P1").get()
                .addOnSuccessListener(q -> stored[0] = q.getDocuments().get(0).getString("opdptndb"));
        ShadowLooper.idleMainLooper();
        assertEquals("1999-01-01", stored[0]);
    }

    @Test
    public void adviceOfATestBooksItAtTheLabForThePatientsPhoneAndTheirDiagnosisListShowsIt() throws Exception {
        // Seeds an accepted OPD record, a done test CBC for it in ndnopd, and one lab in srvproz,
        // so the prescription screen has a test and a lab to book with.
        doc("opdrz", "OP1", "opdid", "OP1", "opdptnm", "Rina", "opdptndb", "1999-01-01", "opdptnph", "9111111111", "opdptnid", "P1", "stat", "Accepted");
        doc("ndnopd", "N1", "opdid", "OP1", "nms", "CBC", "stat", "Done", "id", "N1");
        doc("srvproz", "L1", "id", "L1", "nms", "Ganjam Lab", "desc", "Nirikhyana");
        ViewPresc presc = Robolectric.buildActivity(ViewPresc.class, new Intent().putExtra("opdid", "OP1")).setup().get();
        FloatingActionButton book = presc.findViewById(R.id.btnd);
        // Waits until the screen itself makes the book button visible before clicking it.
        assertTrue(Host.waitFor(() -> book.getVisibility() == View.VISIBLE, 5000));
        ((Spinner) presc.findViewById(R.id.wgtyp)).setSelection(1);
        ShadowLooper.idleMainLooper();
        book.performClick();
        ShadowLooper.idleMainLooper();
        // The lab booking is stored under the OPD id OP1, with the patient's bare phone and the
        // staff location from preferences.
        assertEquals("9111111111", field("asmplbkng", "OP1", "grvcph"));
        assertEquals("Brahmapur", field("asmplbkng", "OP1", "loc"));

        PersonalDiagnosis tests = Robolectric.buildActivity(PersonalDiagnosis.class,
                new Intent().putExtra("pho", "+919111111111")).setup().get();
        RecyclerView list = tests.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Rina", text(list, 0, R.id.itmnm));
    }

    @Test
    public void historyRowOpensTheReadOnlyPrescription() throws Exception {
        doc("opdrz", "OP1", "opdid", "OP1", "opdptnm", "Rina", "opdptndb", "1999-01-01", "opdptnid", "P1", "stat", "Completed");
        PreviousHistory history = Robolectric.buildActivity(PreviousHistory.class,
                new Intent().putExtra("ptnid", "P1")).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerViewp);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Rina", text(list, 0, R.id.rank));
        // Makes Robolectric throw when an activity is started with an intent that cannot be
        // resolved, so the row's launch of ViewpPresc is checked against the manifest.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewpPresc shown = Robolectric.buildActivity(ViewpPresc.class, started(ViewpPresc.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Name : Rina", ((TextView) shown.findViewById(R.id.ptndtlsnm)).getText().toString());
    }

    @Test
    public void pregnantWomanFormPostsTheLookedUpValues() throws Exception {
        // The patientlistr reply supplies hnm, wks and the other values the form later posts
        // without the user typing them.
        Host.serve(web.getRoot().toPath(), "android/patientlistr.php", "[{\"hnm\": \"PHC Ganjam\", \"nmzo\": \"Rina\", "
                + "\"id\": \"P1\", \"stat\": \"1\", \"wks\": \"20\", \"lmp\": \"2026-08-01\", \"typ\": \"High Risk\", "
                + "\"po\": \"9111111111\", \"edd\": \"2027-05-08\", \"db\": \"1999-01-01\", \"blk\": \"Ganjam\"}]");
        AddNPregnantActivity form = Robolectric.buildActivity(AddNPregnantActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.cls)).setText("RCH77");
        form.findViewById(R.id.godtw).performClick();
        // The don button turns visible once the lookup reply is applied; the lookup post must
        // carry the EIdDetails value U7 as eid.
        assertTrue(Host.waitFor(() -> form.findViewById(R.id.don).getVisibility() == View.VISIBLE, 10000));
        assertEquals("U7", posted("/android/patientlistr.php").fields.get("eid"));

        form.findViewById(R.id.wzlt).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks item 1 of the chooser list with a null view, then Host.pickImage answers the
        // image request; the final post must then report "Aadhar" as adhrch.
        chooser.getListView().performItemClick(null, 1, 1);
        Host.pickImage(form, "slip");
        ((EditText) form.findViewById(R.id.doc)).setText("Dr. Das");
        ((EditText) form.findViewById(R.id.ht)).setText("152");
        form.findViewById(R.id.don).performClick();
        assertTrue(Host.waitFor(() -> posted("/android/addpregnantn.php") != null, 10000));
        WebStub.Recorded sent = posted("/android/addpregnantn.php");
        // The post maps hnm to fthnm and wks "20" to wtt, sends the typed height as htt, and sends
        // an empty hsbnm because nothing filled it.
        assertEquals("PHC Ganjam", sent.fields.get("fthnm"));
        assertEquals("", sent.fields.get("hsbnm"));
        assertEquals("20", sent.fields.get("wtt"));
        assertEquals("152", sent.fields.get("htt"));
        assertEquals("Aadhar", sent.fields.get("adhrch"));
    }

    @Test
    public void childFormRefusesAMissingFieldAndAddsAChildTheListShows() throws Exception {
        AddChildActivity form = Robolectric.buildActivity(AddChildActivity.class).setup().get();
        int[] ids = {R.id.nms, R.id.vlg, R.id.scat, R.id.thumbnailUrl, R.id.prcu, R.id.tx, R.id.typ};
        String[] values = {"Ravi", "Gopalpur", "Nutrition", "http://127.0.0.1:8089/c.gif", "100", "5", "1"};
        // Fills all but the last id, typ, so six of seven fields are set and the first tap must
        // hit the mandatory-field toast.
        for (int i = 0; i < ids.length - 1; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        form.findViewById(R.id.don).performClick();
        assertEquals("All the fields are mandatory", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.typ)).setText("1");
        form.findViewById(R.id.don).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());

        ChildActivity home = Robolectric.buildActivity(ChildActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.doclst);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Ravi", text(list, 0, R.id.rank));
        assertEquals("Gopalpur", text(list, 0, R.id.country));
        assertEquals("Nutrition", text(list, 0, R.id.rankt));
    }

    @Test
    public void childListOpenedForACategoryShowsOnlyThatCategory() {
        doc("chcatgoz", "C1", "nms", "Nutrition", "typ", "Nutrition");
        doc("chldz", "K1", "nms", "Ravi", "scat", "Nutrition", "stat", "Available");
        doc("chldz", "K2", "nms", "Mina", "scat", "Vaccine", "stat", "Available");
        ChildActivity home = Robolectric.buildActivity(ChildActivity.class,
                new Intent().putExtra("typ", "Nutrition")).setup().get();
        RecyclerView list = home.findViewById(R.id.doclst);
        // Measuring and laying out the decor view at 480×1600 gives the RecyclerView a size, so it
        // binds rows that text() can read without waiting.
        home.getWindow().getDecorView().measure(0, 0);
        home.getWindow().getDecorView().layout(0, 0, 480, 1600);
        ShadowLooper.idleMainLooper();
        // Of the two Available children, only the one whose scat matches the typ extra is listed.
        assertEquals(1, rows(list));
        assertEquals("Ravi", text(list, 0, R.id.rank));
    }

    @Test
    public void familyMemberFormComesBackWithTheServersRefusal() throws Exception {
        Host.serve(web.getRoot().toPath(), "android/familyDetails.php",
                "[{\"stat\": \"Member already added\", \"wd\": \"\", \"id\": \"\"}]");
        FamilyMemberActivity form = Robolectric.buildActivity(FamilyMemberActivity.class).setup().get();
        int[] ids = {R.id.fned, R.id.emed, R.id.dbed, R.id.nmred, R.id.stred, R.id.ctred, R.id.dstred};
        String[] values = {"Ravi", "ravi@example.com", "2001-02-03", "Ward 4", "Odisha", "Brahmapur", "Ganjam"};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        form.findViewById(R.id.mlgn).performClick();
        form.findViewById(R.id.don).performClick();
        assertTrue(Host.waitFor(() -> "Member already added".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        // After the refusal toast, allc is still visible, showing the form came back instead of
        // closing.
        assertEquals(View.VISIBLE, form.findViewById(R.id.allc).getVisibility());
    }

    @Test
    public void anAddedFamilyMemberLeavesTheSignedInUsersDetails() throws Exception {
        Host.serve(web.getRoot().toPath(), "android/familyDetails.php",
                "[{\"stat\": \"Success\", \"wd\": \"0\", \"id\": \"FM1\"}]");
        FamilyMemberActivity form = Robolectric.buildActivity(FamilyMemberActivity.class).setup().get();
        int[] ids = {R.id.fned, R.id.emed, R.id.dbed, R.id.nmred, R.id.stred, R.id.ctred, R.id.dstred};
        String[] values = {"Ravi", "ravi@example.com", "2001-02-03", "Ward 4", "Odisha", "Brahmapur", "Ganjam"};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        form.findViewById(R.id.mlgn).performClick();
        form.findViewById(R.id.don).performClick();
        assertTrue(Host.waitFor(form::isFinishing, 5000));
        // Adding a member leaves the signed-in email and name preferences as setUp wrote them.
        assertEquals("staff@example.com", Host.pref("EmDetails", "eMailId"));
        assertEquals("Asha", Host.pref("NmDetails", "Naam"));
    }

    private static String shown(Activity screen) {
        StringBuilder out = new StringBuilder();
        collect(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE prunes its whole subtree, so text hidden by INVISIBLE or GONE
        // never reaches the string.
        if (view.getVisibility() != View.VISIBLE) return;
        // Every TextView, including subclasses such as Button and EditText, adds its text plus
        // '|', so an empty visible TextView shows up as "||".
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            // Children are walked depth-first in index order, so the string follows the view
            // tree's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void recordScreensShowOnlyWhatTheirCallersSend() {
        String upload = shown(Robolectric.buildActivity(UploadHistory.class).setup().get());
        String feedback = shown(Robolectric.buildActivity(Feedback_Form.class,
                new Intent().putExtra("odid", "OD5")).setup().get());
        String risk = shown(Robolectric.buildActivity(PregnancyRiskFactors.class, new Intent()
                .putExtra("nms", "Rina").putExtra("dp", "2026-08-01").putExtra("edd", "2027-05-08")
                .putExtra("dep", "1")).setup().get());
        // The upload screen must not show a literal "null", and the feedback screen must show
        // exactly two visible texts, the second with the odid extra.
        assertFalse(upload, upload.contains("null"));
        assertEquals("Feedback|Order ID : OD5|", feedback);
        // No visible TextView on the risk screen may be empty, and with dep "1" the four labelled
        // values must appear in order ending in Status High Risk.
        assertFalse(risk, risk.contains("||"));
        assertTrue(risk, risk.contains("Name :Rina|LMP : 2026-08-01|EDD : 2027-05-08|Status : High Risk|"));
    }

    @Test
    public void aClearedDoseCountIsRefusedWithoutClosingThePrescription() throws Exception {
        doc("opdrz", "OP1", "opdid", "OP1", "opdptnm", "Rina", "opdptndb", "1999-01-01", "opdptnid", "P1", "stat", "Accepted");
        ViewPresc presc = Robolectric.buildActivity(ViewPresc.class, new Intent().putExtra("opdid", "OP1")).setup().get();
        ((EditText) presc.findViewById(R.id.rank)).setText("Paracetamol");
        ((EditText) presc.findViewById(R.id.ndz)).setText("5");
        ((EditText) presc.findViewById(R.id.mng)).setText("");
        presc.findViewById(R.id.doni).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(presc.isFinishing());
        // The screen must stay open and addtonrm.php must never be posted.
        assertEquals(null, posted("/android/doctor/addtonrm.php"));
    }
}
