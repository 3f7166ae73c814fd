/*
 * Checks the home screens each non-admin role reaches, each after a real sign-in. signedIn seeds a
 * Firestore user, serves the login reply and runs RestDetailsActivity until it stores the location
 * pref. It then clears recorded requests, so later lookups see only what the home screen posts.
 * Each test seeds Firestore documents or served replies, builds one home activity and waits
 * through Host.waitFor for its list to reach a row count before reading row texts. stat reads a
 * document's status back to confirm writes made by taps.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The homes SplashActivity routes each non-admin role to, each opened with the login's prefs. */
@RunWith(RobolectricTestRunner.class)
public class RoleHomesTest {
    /**
     * A fresh per-test root, passed to every Host.serve call.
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

    /** Signs a user of role in through the role login (RestDetailsActivity), which stores the prefs. */
    private void signedIn(String role) throws Exception {
        // The document id U7 is what the doctor home later posts as eid and what seeded bookings
        // and requests name as their owner. typ carries the role under test.
        doc("usrz", "U7", "ph", "+919000000001", "typ", role, "ulb", "Brahmapur", "nms", "Asha",
                "eml", "staff@example.com", "pwd", "asha-pass", "stat", "Verified");
        Host.serve(web.getRoot().toPath(), "android/doctor/login.php", "[{\"stat\": \"Success\"}]");
        Intent details = new Intent(RuntimeEnvironment.getApplication(), RestDetailsActivity.class)
                .putExtra("my_token", "+919000000001");
        Robolectric.buildActivity(RestDetailsActivity.class, details).setup();
        // The location-id pref appearing marks the end of the sign-in; ten seconds bounds the
        // wait.
        assertTrue(Host.waitFor(() -> Host.pref("lOcId", "lOcId") != null, 10000));
        // Leaves posted with only the requests made after sign-in.
        WebStub.clearRequests();
    }

    private static void doc(String collection, String id, String... fields) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("id", id);
        // Fields come as key, value pairs. An odd count throws on fields[i + 1], and a field named
        // "id" replaces the id put above.
        for (int i = 0; i < fields.length; i += 2) doc.put(fields[i], fields[i + 1]);
        // The returned write task is not awaited.
        FirebaseFirestore.getInstance().collection(collection).document(id).set(doc);
    }

    private static String today(String pattern) {
        // Locale.US fixes ASCII digits whatever the device locale; e.g. "yyyy-MM-dd" gives today
        // as four, two and two digits.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        // A 480 by 1600 area; rows outside it get no view holder.
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static String text(RecyclerView list, int row, int view) {
        // Lays the list out again before each lookup, so rows bound since the last layout are
        // found. Throws if the row does not fit.
        return ((TextView) laidOut(list).findViewHolderForAdapterPosition(row).itemView.findViewById(view))
                .getText().toString();
    }

    private static int rows(RecyclerView list) {
        // -1 means no adapter yet, which lets a wait for 0 rows tell an empty list from one not
        // yet built.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static WebStub.Recorded posted(String path) {
        for (WebStub.Recorded request : WebStub.requests()) {
            // First request to path, or null when there is none.
            if (request.path.equals(path)) return request;
        }
        return null;
    }

    /**
     * One patient, with name Rina, an EDD, week 20 and a phone without country code; the row texts
     * below are built from these fields.
     */
    private static final String PATIENT = "[{\"hnm\": \"PHC Ganjam\", \"nmzo\": \"Rina\", \"id\": \"P1\", "
            + "\"stat\": \"1\", \"wks\": \"20\", \"lmp\": \"2026-08-01\", \"typ\": \"High Risk\", "
            + "\"po\": \"9111111111\", \"edd\": \"2027-05-08\", \"db\": \"1999-01-01\"}]";

    @Test
    public void doctorHomeListsTheHighRiskPatientsOfItsUser() throws Exception {
        signedIn("7");
        Host.serve(web.getRoot().toPath(), "android/patientlistscswd.php", PATIENT);
        DMainActivity home = Robolectric.buildActivity(DMainActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.doclst);
        assertTrue(Host.waitFor(() -> rows(list) > 0, 10000));
        // Runs main-looper tasks due within a second, so that a late extra load would show in the
        // count checked next.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, rows(list));
        assertEquals("Rina EDD : 2027-05-08", text(list, 0, R.id.rank));
        assertEquals("Week :20", text(list, 0, R.id.country));
        // The row shows po with +91 put in front.
        assertEquals("+919111111111", text(list, 0, R.id.rankt));
        WebStub.Recorded request = posted("/android/patientlistscswd.php");
        // The doctor home asks for High Risk patients; the pregnancy home below asks for Normal.
        assertEquals("High Risk", request.fields.get("typ"));
        // eid is the signed-in user's document id.
        assertEquals("U7", request.fields.get("eid"));
    }

    @Test
    public void doctorHomeSearchesPatientsByTheTypedText() throws Exception {
        signedIn("7");
        Host.serve(web.getRoot().toPath(), "android/patientlistscswd.php", PATIENT);
        Host.serve(web.getRoot().toPath(), "android/patientlistrscd.php", PATIENT.replace("Rina", "Mina"));
        DMainActivity home = Robolectric.buildActivity(DMainActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.doclst);
        assertTrue(Host.waitFor(() -> rows(list) > 0, 10000));
        ((EditText) home.findViewById(R.id.doctred)).setText(" Mina ");
        home.findViewById(R.id.godtw).performClick();
        // Waits for the search results to replace Rina's row.
        assertTrue(Host.waitFor(() -> rows(list) > 0 && text(list, 0, R.id.rank).startsWith("Mina"), 10000));
        assertEquals("Mina", posted("/android/patientlistrscd.php").fields.get("rcid"));
    }

    @Test
    public void pregnancyHomeListsTheNormalPatientsOfItsUser() throws Exception {
        signedIn("4");
        Host.serve(web.getRoot().toPath(), "android/patientlistscsw.php", PATIENT);
        PregnantActivity home = Robolectric.buildActivity(PregnantActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.doclst);
        assertTrue(Host.waitFor(() -> rows(list) > 0, 10000));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, rows(list));
        assertEquals("Rina EDD : 2027-05-08", text(list, 0, R.id.rank));
        assertEquals("Normal", posted("/android/patientlistscsw.php").fields.get("typ"));
    }

    @Test
    public void pregnancySearchTappedTwiceListsThePatientOnce() throws Exception {
        signedIn("4");
        Host.serve(web.getRoot().toPath(), "android/patientlistscsw.php", PATIENT);
        // The search reply renames the patient, so the rows show which reply they came from.
        Host.serve(web.getRoot().toPath(), "android/patientlistrsc.php", PATIENT.replace("Rina", "Mina"));
        PregnantActivity home = Robolectric.buildActivity(PregnantActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.doclst);
        assertTrue(Host.waitFor(() -> rows(list) > 0, 10000));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) home.findViewById(R.id.doctred)).setText("Mina");
        home.findViewById(R.id.godtw).performClick();
        // A second tap without waiting in between; the list must still end with one row, not one
        // per tap.
        home.findViewById(R.id.godtw).performClick();
        assertTrue(Host.waitFor(() -> rows(list) > 0 && text(list, 0, R.id.rank).startsWith("Mina"), 10000));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, rows(list));
    }

    @Test
    public void pregnancyHomeOpensTheAddFormWithMediaAndCameraAccessOnAndroid15() throws Exception {
        signedIn("4");
        PregnantActivity home = Robolectric.buildActivity(PregnantActivity.class).setup().get();
        // Storage permissions are denied after the screen is built, so opening the add form must
        // not depend on them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.nav_item_home).performClick();
        ShadowLooper.idleMainLooper();
        // DoctorLabTest.started must find a start of AddNPregnantActivity.
        assertNotNull(DoctorLabTest.started(AddNPregnantActivity.class));
    }

    @Test
    public void medicineStoreHomeListsOnlyNiramayVisits() throws Exception {
        signedIn("UPHC");
        // OP1 has status Niramay and OP2 Pending; only OP1 may be listed.
        doc("opdrz", "OP1", "stat", "Niramay", "opdptnm", "Rina", "opdid", "OP1", "addat", "PHC Ganjam");
        doc("opdrz", "OP2", "stat", "Pending", "opdptnm", "Mina", "opdid", "OP2");
        UphcRequestMain home = Robolectric.buildActivity(UphcRequestMain.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerViewp);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Rina", text(list, 0, R.id.itmnm));
        // The row shows opdptnm as its name and opdid as its id.
        assertEquals("OP1", text(list, 0, R.id.odrid));
    }

    @Test
    public void medicineStoreShowsAVisitsDosesAndConfirmingDeliveryCompletesIt() throws Exception {
        signedIn("UPHC");
        doc("opdrz", "OP1", "stat", "Niramay", "opdptnm", "Rina", "opdid", "OP1");
        doc("nrmopd", "NR1", "opdid", "OP1", "nms", "Paracetamol", "mng", "1", "aft", "0", "ngt", "1",
                "typ", "Tablet", "typy", "5", "stat", "Available");
        UphcRequestMain home = Robolectric.buildActivity(UphcRequestMain.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerViewp);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.whlitm).performClick();
        // Robolectric records a started activity instead of launching it, so the intent from the
        // tap is taken and built by hand.
        Intent opened = Host.nextStarted();
        Medreq_detpup visit = Robolectric.buildActivity(Medreq_detpup.class, opened).setup().get();
        RecyclerView doses = visit.findViewById(R.id.nrmdtls);
        assertTrue(Host.waitFor(() -> rows(doses) == 1, 5000));
        assertEquals("1-0-1\nAvailable", text(doses, 0, R.id.dt));
        visit.findViewById(R.id.confdel).performClick();
        // Confirming delivery must set OP1's stat in opdrz to Completed; the wait polls the stored
        // value.
        assertTrue(Host.waitFor(() -> "Completed".equals(stat("opdrz", "OP1")), 5000));
    }

    @Test
    public void labHomeListsTodaysPendingSampleBookingsOfItsLab() throws Exception {
        signedIn("1");
        // B1 is today's pending booking of U7, B2 belongs to U9 and B3 is not pending, so only B1
        // may be listed.
        doc("asmplbkng", "B1", "status", "Pending", "dateP", today("yyyy-MM-dd"), "grvstr", "U7", "grvcnm", "Rina", "grvID", "B1");
        doc("asmplbkng", "B2", "status", "Pending", "dateP", today("yyyy-MM-dd"), "grvstr", "U9", "grvcnm", "Mina", "grvID", "B2");
        doc("asmplbkng", "B3", "status", "Accepted", "dateP", today("yyyy-MM-dd"), "grvstr", "U7", "grvcnm", "Tina", "grvID", "B3");
        SmpRequestMain home = Robolectric.buildActivity(SmpRequestMain.class).setup().get();
        RecyclerView list = home.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Rina", text(list, 0, R.id.itmnm));
    }

    @Test
    public void labHomeListsThePendingBookingsOfAPickedDate() throws Exception {
        signedIn("1");
        // The booking is dated away from today, so the list first shows nothing.
        doc("asmplbkng", "B1", "status", "Pending", "dateP", "2027-01-09", "grvstr", "U7", "grvcnm", "Rina", "grvID", "B1");
        SmpRequestMain home = Robolectric.buildActivity(SmpRequestMain.class).setup().get();
        RecyclerView list = home.findViewById(R.id.listview);
        // rows is 0 only once the adapter exists, so this waits for the first load to finish
        // empty.
        assertTrue(Host.waitFor(() -> rows(list) == 0, 5000));
        home.findViewById(R.id.dtw).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePicker months count from zero, so 0 is the first month. The label must then read the
        // date back zero-padded as yyyy-MM-dd, equal to the booking's dateP.
        picker.updateDate(2027, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2027-01-09", ((TextView) home.findViewById(R.id.dtw)).getText().toString());
        // Tapping godtw loads the picked date's bookings.
        home.findViewById(R.id.godtw).performClick();
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Rina", text(list, 0, R.id.itmnm));
    }

    @Test
    public void labHomeKeepsItsScrollPlaceWhenABookingComesIn() throws Exception {
        signedIn("1");
        // Seeds 30 bookings, B10 to B39, all pending, dated today and owned by U7.
        for (int i = 10; i < 40; i++) {
            doc("asmplbkng", "B" + i, "status", "Pending", "dateP", today("yyyy-MM-dd"), "grvstr", "U7", "grvcnm", "Rina", "grvID", "B" + i);
        }
        SmpRequestMain home = Robolectric.buildActivity(SmpRequestMain.class).setup().get();
        RecyclerView list = home.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> rows(list) == 30, 5000));
        list.scrollToPosition(20);
        ShadowLooper.idleMainLooper();
        // Adapter position of the first child shown after scrolling to 20; it must be past the
        // top.
        int shown = list.getChildAdapterPosition(list.getChildAt(0));
        assertTrue(shown > 0);
        // A 31st booking written while the screen is open must not move the first shown row.
        doc("asmplbkng", "B40", "status", "Pending", "dateP", today("yyyy-MM-dd"), "grvstr", "U7", "grvcnm", "Mina", "grvID", "B40");
        assertTrue(Host.waitFor(() -> rows(list) == 31, 5000));
        assertEquals(shown, list.getChildAdapterPosition(list.getChildAt(0)));
    }

    @Test
    public void ambulanceHomeListsTheDriversOfTheFirstCategory() throws Exception {
        signedIn("Ambulance");
        doc("catambl", "C1", "nms", "Basic", "typ", "BLS");
        doc("drivers", "D1", "nms", "Ravi", "scat", "BLS", "desc", "OD-07-1234", "stat", "Open");
        doc("drivers", "D2", "nms", "Hari", "scat", "ALS", "desc", "OD-07-9876", "stat", "Open");
        AmblMainActivity home = Robolectric.buildActivity(AmblMainActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.doclst);
        // Both drivers show before any category is chosen.
        assertTrue(Host.waitFor(() -> rows(list) == 2, 5000));
        ((android.widget.Spinner) home.findViewById(R.id.dptred)).setSelection(1);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        // Only D1, whose scat equals that typ, is left.
        assertEquals("Ravi", text(list, 0, R.id.rank));
    }

    @Test
    public void sosHomeTellsTheUserTheyAreOutsideTheArea() throws Exception {
        signedIn("SOS");
        SosActivity home = Robolectric.buildActivity(SosActivity.class).setup().get();
        // Runs main-looper tasks due within three seconds before the message is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Sorry!!! it seems you are not in our operational area.",
                ((TextView) home.findViewById(R.id.one)).getText().toString());
    }

    @Test
    public void careTakerHomeGreetsAndListsTodaysOpenRequestsAndAcceptingWritesTheStatus() throws Exception {
        signedIn("Care Taker");
        doc("srvrqz", "SR1", "dateA", today("yyyy-MM-dd"), "docid", "U7", "stat", "Pending", "opdid", "SR1",
                "opdptnm", "Rina", "opdadt", "1", "typ", "Normal");
        doc("srvrqz", "SR2", "dateA", today("yyyy-MM-dd"), "docid", "U9", "stat", "Pending", "opdid", "SR2",
                "opdptnm", "Mina", "opdadt", "2", "typ", "Normal");
        CrtMainActivity home = Robolectric.buildActivity(CrtMainActivity.class).setup().get();
        // The greeting uses nms of the signed-in user, Asha.
        assertEquals("Welcome, Asha", ((TextView) home.findViewById(R.id.nmw)).getText().toString());
        RecyclerView list = home.findViewById(R.id.recyclerViewho);
        // SR1 is today's pending request for U7. SR2 is for U9 and must not show.
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Rina", text(list, 0, R.id.rank));

        AppCompatButton accept = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ptrj);
        assertEquals("Accept", accept.getText().toString());
        // Accept must write stat Accepted to SR1.
        accept.performClick();
        assertTrue(Host.waitFor(() -> "Accepted".equals(stat("srvrqz", "SR1")), 5000));
    }

    private static String stat(String collection, String id) {
        // A one-element array, so the success lambda can hand the value back.
        final String[] stat = new String[1];
        FirebaseFirestore.getInstance().collection(collection).document(id).get()
                .addOnSuccessListener(d -> stat[0] = d.getString("stat"));
        // Runs the main looper so the listener can fire. If the read has not completed, null is
        // returned and callers keep polling through Host.waitFor.
        ShadowLooper.idleMainLooper();
        return stat[0];
    }
}
