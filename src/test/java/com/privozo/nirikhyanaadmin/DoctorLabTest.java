/*
 * Covers doctor and lab screens that read only Firestore and prefs. The tests cover patient
 * bookings matched by phone, a doctor's pending bookings opened from the timing screen, and the
 * lab's price and delivery charge written onto a sample booking. They also cover live booking
 * totals, date-filtered accepted and delivered lists, and the lab profile tab. Helpers seed
 * documents, read one field back, lay out a list to read row text, and follow the intents that
 * screens start. Each test seeds its documents, builds the screen and then waits or idles the main
 * looper so Firestore callbacks run before asserting.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Doctor and lab jobs: a patient's bookings, a doctor's pending bookings from the timing screen, the
 * lab's price share, dated lists and profile.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorLabTest {

    @Before
    public void setUp() {
        // No Host.start() or web replies are used here; L1, stored as unqId, is the id that the
        // doctor and lab documents below name in docid and grvstr.
        FirebaseFirestore.reloadFromDataFile();
        Host.prefs("EmDetails", "eMailId", "lab@example.com");
        Host.prefs("NmDetails", "Naam", "Asha");
        Host.prefs("UnDetails", "unqId", "L1");
    }

    static void doc(String collection, String id, String... fields) {
        Map<String, Object> doc = new HashMap<>();
        // fields are name and value pairs: doc("opdrz", "OP1", "stat", "Pending") stores {stat:
        // Pending}, and an odd count throws on the missing value.
        for (int i = 0; i < fields.length; i += 2) doc.put(fields[i], fields[i + 1]);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(doc);
    }

    static String field(String collection, String id, String name) {
        // A one-slot array is used because the success lambda cannot assign a local variable.
        final String[] value = new String[1];
        FirebaseFirestore.getInstance().collection(collection).document(id).get()
                .addOnSuccessListener(d -> value[0] = d.getString(name));
        // Idling runs the success listener; null is returned if the listener has not run or the
        // field is absent.
        ShadowLooper.idleMainLooper();
        return value[0];
    }

    static String text(RecyclerView list, int row, int view) {
        // Measuring and laying out at 480 by 1600 binds the visible rows; a row outside that area
        // has no view holder, so the lookup would give null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(view)).getText().toString();
    }

    static int rows(RecyclerView list) {
        // Returns -1 when no adapter is set, so a wait for 0 rows only passes once the list is
        // really loaded and empty.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static Intent started(Class<?> screen) {
        Intent next;
        // Takes started intents in order, discarding any for other screens, until one targets the
        // given class; returns null once the queue is empty.
        while ((next = Host.nextStarted()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void patientBookingsReloadFromTheScanIconForTheSamePatient() throws Exception {
        // Two patients have different phones, and only OP1 should be listed.
        doc("opdrz", "OP1", "opdptnph", "9111111111", "opdptnm", "Rina", "opdid", "OP1", "stat", "Pending");
        doc("opdrz", "OP2", "opdptnph", "9222222222", "opdptnm", "Mina", "opdid", "OP2", "stat", "Pending");
        // The extra carries +91 before the ten digits, while the stored opdptnph has no prefix.
        Intent open = new Intent().putExtra("pho", "+919111111111");
        PersonalBookingsActivity bookings = Robolectric.buildActivity(PersonalBookingsActivity.class, open).setup().get();
        bookings.findViewById(R.id.scan).performClick();
        // The reload that the scan icon started is built from its intent, so the same phone must
        // travel with it.
        PersonalBookingsActivity reloaded = Robolectric.buildActivity(PersonalBookingsActivity.class,
                started(PersonalBookingsActivity.class)).setup().get();
        RecyclerView list = reloaded.findViewById(R.id.recyclerViewho);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Rina", text(list, 0, R.id.rank));
    }

    @Test
    public void theTimingScreensBookingsButtonListsTheDoctorsPendingBookings() throws Exception {
        // Only OP1 is both for L1, the unqId pref, and Pending; OP2 is Completed and OP3 belongs
        // to D9.
        doc("opdrz", "OP1", "docid", "L1", "stat", "Pending", "opdptnm", "Rina", "opdid", "OP1", "opdadt", "1", "typ", "Normal");
        doc("opdrz", "OP2", "docid", "L1", "stat", "Completed", "opdptnm", "Mina", "opdid", "OP2", "opdadt", "2", "typ", "Normal");
        doc("opdrz", "OP3", "docid", "D9", "stat", "Pending", "opdptnm", "Tina", "opdid", "OP3", "opdadt", "3", "typ", "Normal");
        AddAvailabilityt timing = Robolectric.buildActivity(AddAvailabilityt.class).setup().get();
        timing.findViewById(R.id.mbkng).performClick();
        DocBookingsActivity bookings = Robolectric.buildActivity(DocBookingsActivity.class,
                started(DocBookingsActivity.class)).setup().get();
        RecyclerView list = bookings.findViewById(R.id.recyclerViewho);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Rina", text(list, 0, R.id.rank));
    }

    static void typeKeys(EditText field, String keys) {
        for (char c : keys.toCharArray()) {
            // '.' maps to KEYCODE_PERIOD and each digit maps to KEYCODE_0 plus its value, because
            // the digit key codes run in order: '7' gives KEYCODE_7, and any other character gives
            // a wrong key.
            int code = c == '.' ? KeyEvent.KEYCODE_PERIOD : KeyEvent.KEYCODE_0 + (c - '0');
            // Down and up events go through the field's key handling, so the field's key listener
            // decides which keys are accepted.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    @Test
    public void labPricesTakeWholeNumbersAndAreSharedOnTheOrder() {
        doc("asmplbkng", "B1", "status", "Pending", "grvID", "B1");
        Intent order = new Intent().putExtra("gid", "B1").putExtra("status", "Pending")
                .putExtra("pickupla", "19.31").putExtra("pickuplo", "84.79")
                .putExtra("destla", "19.40").putExtra("destlo", "84.80");
        Smpreq_det detail = Robolectric.buildActivity(Smpreq_det.class, order).setup().get();
        EditText price = detail.findViewById(R.id.rmrk);
        EditText delivery = detail.findViewById(R.id.rmrkd);
        // Typing "250." must leave "250": the trailing dot is refused, so only whole numbers get
        // in.
        typeKeys(price, "250.");
        typeKeys(delivery, "40");
        assertEquals("250", price.getText().toString());
        detail.findViewById(R.id.submit).performClick();
        // Idling lets the Firestore update and its listeners finish before the fields are read
        // back.
        ShadowLooper.idleMainLooper();
        // The status becomes Price Shared, with the price in prcu and the delivery charge in
        // delvc.
        assertEquals("Price Shared", field("asmplbkng", "B1", "status"));
        assertEquals("250", field("asmplbkng", "B1", "prcu"));
        assertEquals("40", field("asmplbkng", "B1", "delvc"));
    }

    @Test
    public void aPriceThatCannotBeStoredClosesTheWaitDialogAndSaysWhy() {
        // No asmplbkng document B9 exists in this test, so the update cannot be stored.
        Intent order = new Intent().putExtra("gid", "B9").putExtra("status", "Pending")
                .putExtra("pickupla", "19.31").putExtra("pickuplo", "84.79")
                .putExtra("destla", "19.40").putExtra("destlo", "84.80");
        Smpreq_det detail = Robolectric.buildActivity(Smpreq_det.class, order).setup().get();
        typeKeys(detail.findViewById(R.id.rmrk), "250");
        typeKeys(detail.findViewById(R.id.rmrkd), "40");
        detail.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        // The wait dialog must be closed, and the toast must name the booking id B9.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("B9"));
    }

    @Test
    public void bookingsTotalFallsToZeroWhenTheLastBookingGoes() throws Exception {
        Host.prefs("EIddtls", "EIdDetails", "E1");
        // The booking is matched to the EIdDetails pref E1 through its aby field.
        doc("opdrz", "OP1", "aby", "E1", "opdptnm", "Rina", "opdid", "OP1", "stat", "Pending");
        MyBookingsActivity bookings = Robolectric.buildActivity(MyBookingsActivity.class).setup().get();
        TextView total = bookings.findViewById(R.id.title);
        assertTrue(Host.waitFor(() -> "Total :1".equals(total.getText().toString()), 5000));
        // The document is deleted without rebuilding the screen, so the total only drops to 0 if
        // the screen follows changes to opdrz.
        FirebaseFirestore.getInstance().collection("opdrz").document("OP1").delete();
        assertTrue(Host.waitFor(() -> "Total :0".equals(total.getText().toString()), 5000));
    }

    @Test
    public void labAcceptedAndDeliveredListsShowAPickedDateAndTheProfileTabShowsTheLab() throws Exception {
        // Both bookings share dateP and grvstr L1; B1 is Accepted, for the first screen, and B2 is
        // Delivered, for the second.
        doc("asmplbkng", "B1", "status", "Accepted", "dateP", "2027-01-09", "grvstr", "L1", "grvcnm", "Rina", "grvID", "B1");
        doc("asmplbkng", "B2", "status", "Delivered", "dateP", "2027-01-09", "grvstr", "L1", "grvcnm", "Mina", "grvID", "B2");
        // screens[i] is paired with names[i]: the accepted list must show Rina and the delivered
        // list Mina.
        Class<?>[] screens = {AccpSmpMainActivity.class, ConsSmpMainActivity.class};
        String[] names = {"Rina", "Mina"};
        for (int i = 0; i < 2; i++) {
            android.app.Activity screen = Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class)).setup().get();
            RecyclerView list = screen.findViewById(R.id.listview);
            // Before a date is picked, neither booking may be listed, and rows stays -1 until an
            // adapter is set.
            assertTrue(Host.waitFor(() -> rows(list) == 0, 5000));
            screen.findViewById(R.id.dtw).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
            // Months are zero-based in updateDate, so 0 picks the first month and the picked date
            // matches dateP.
            picker.updateDate(2027, 0, 9);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // godtw runs the dated query after idling has delivered the picked date to the screen.
            screen.findViewById(R.id.godtw).performClick();
            assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
            assertEquals(names[i], text(list, 0, R.id.itmnm));
        }

        // The profile reads srvproz by the unqId L1 and shows its nms value.
        doc("srvproz", "L1", "id", "L1", "nms", "Ganjam Lab", "desc", "Nirikhyana");
        SmpRequestMain home = Robolectric.buildActivity(SmpRequestMain.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_reminders);
        // Selecting the reminders tab starts ProfileserActivity, which is built from that intent
        // and idled before its name is read.
        ProfileserActivity profile = Robolectric.buildActivity(ProfileserActivity.class,
                started(ProfileserActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Ganjam Lab", ((TextView) profile.findViewById(R.id.txt_nam)).getText().toString());
    }
}
