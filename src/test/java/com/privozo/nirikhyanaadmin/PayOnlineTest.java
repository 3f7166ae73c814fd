/*
 * Checks the online-payment path of three checkout screens and the service booking screen, under
 * PaymentGateway's default, which answers unpaid, and under Paid, which answers paid with TXN77
 * and keeps what it was given. setUp seeds preferences, one Pay Online mode for Brahmapur in
 * pmtop, and WebStub replies for the wallet, checksum, failure, confirmation, notification and
 * failed-booking endpoints. payOnline and payAndConfirm walk a screen up to the pay tap; each test
 * then asserts on recorded posts, Firestore documents, started intents, toasts and preferences.
 * tearDown puts a plain PaymentGateway back through the static use before stopping WebStub, so a
 * Paid set in one test cannot reach the next.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.privozo.paystub.PaymentGateway;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "Pay Online" / "Pay and Confirm" on the service booking and the three checkouts: the payment goes
 * to the gateway stand-in, which answers unpaid, and the screen takes its unpaid path; a gateway
 * set to paid here (Paid, below) leads to the booking or order and its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOnlineTest {
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    /**
     * A single Firestore instance is used both for seeding in setUp and for reading back in docs.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /** A gateway that answers paid, and keeps what it was handed. Only tests put it in place. */
    static final class Paid extends PaymentGateway {
        /**
         * These stay null until pay is called, so a null here means the screen never reached the
         * gateway.
         */
        String amount, orderId, checksum;

        @Override
        public void pay(String amount, String orderId, String checksum, Answer answer) {
            this.amount = amount;
            this.orderId = orderId;
            this.checksum = checksum;
            // Answers synchronously inside pay, so the screen's paid path starts before pay
            // returns.
            answer.onAnswer(true, "TXN77");
        }
    }

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("EmDetails", "eMailId", "asha@example.com");
        Host.prefs("NmDetails", "Naam", "Asha");
        Host.prefs("PhDetails", "Phun", "9000000001");
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        // OD77 is the order id the grocery and address checkouts use, and FD5 the food checkout's;
        // paid tests expect the preference cleared, unpaid tests expect it kept.
        Host.prefs("orderids", "orderids", "OD77");
        Host.prefs("forderids", "forderids", "FD5");
        Map<String, Object> mode = new HashMap<>();
        mode.put("loc", "Brahmapur");
        mode.put("nms", "Pay Online");
        mode.put("thumbnailUrl", "");
        db.collection("pmtop").document("M1").set(mode);
        serve("android/pmtmdwt.php", "[{\"pmod\": \"Wallet\", \"wod\": \"0\"}]");
        // The checksum arrives URL-encoded as CK%2B1; the paid tests expect the gateway to receive
        // CK+1.
        serve("android/grpo.php", "[{\"stat\": \"Success\", \"chksm\": \"CK%2B1\"}]");
        // The unpaid grocery and address paths post to this endpoint, which answers Failed.
        serve("android/bobcnfmcodrst.php", "[{\"stat\": \"Failed\"}]");
        serve("android/bobcnfmcodrnp.php", "[{\"stat\": \"Success\"}]");
        serve("android/manot.php", "[]");
        serve("android/manots.php", "[]");
        // The failed-booking reply carries booking id B1, which the unpaid booking test expects in
        // the started intent.
        serve("android/addtknopdsf.php", "[{\"stat\": \"Success\", \"doc\": \"Dr. Rao\", \"opd\": \"1\","
                + " \"opdtm\": \"19:15:00\", \"opdid\": \"B1\", \"opdtkn\": \"9\", \"ptndb\": \"\"}]");
    }

    @After
    public void tearDown() {
        PaymentGateway.use(new PaymentGateway());
        WebStub.stop();
    }

    private void serve(String path, String json) throws Exception {
        Host.serve(web.getRoot().toPath(), path, json);
    }

    /**
     * Unlike the first-match lookup in OpdPregnancyTest, this keeps the last matching request, or
     * returns null; the path is passed without its leading slash.
     */
    private static WebStub.Recorded posted(String path) {
        WebStub.Recorded found = null;
        for (WebStub.Recorded r : WebStub.requests()) {
            if (r.path.equals("/" + path)) found = r;
        }
        return found;
    }

    private List<DocumentSnapshot> docs(String collection) {
        // getResult() is read at once, and Task.getResult throws if the task is not yet complete.
        return db.collection(collection).get().getResult().getDocuments();
    }

    /** Opens a checkout with what Cart hands on, picks "Pay Online" and taps Pay. */
    private <T extends Activity> T payOnline(Class<T> screen) throws Exception {
        // fprc 130 is the amount the gateway must receive; delivery charge dlvch 20 is not added
        // to it, since the paid tests expect "130".
        Intent start = new Intent().putExtra("fprc", "130").putExtra("nam", "Asha").putExtra("adrs", "12 Gandhi Rd")
                .putExtra("lm", "Temple").putExtra("ct", "Brahmapur").putExtra("st", "Odisha").putExtra("pin", "760001")
                .putExtra("ph", "9000000001").putExtra("dlvch", "20").putExtra("coda", "Y")
                .putExtra("lat", "19.31").putExtra("long", "84.79").putExtra("cpv", "0").putExtra("cpa", "NA");
        T checkout = Robolectric.buildActivity(screen, start).setup().get();
        RecyclerView modes = checkout.findViewById(R.id.listview);
        // Waits both for the single mode row and for the pmtmdwt.php post, so the wallet reply has
        // been requested before a mode is tapped.
        assertTrue(Host.waitFor(() -> modes.getAdapter().getItemCount() == 1 && posted("android/pmtmdwt.php") != null, 5000));
        modes.measure(0, 0);
        // Without a layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        modes.layout(0, 0, 480, 800);
        modes.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The condition is already true and the timeout is zero, so the result is ignored and the
        // call is made only for its side effect before Pay is tapped.
        Host.waitFor(() -> true, 0);
        checkout.findViewById(R.id.confirm_pmt).performClick();
        return checkout;
    }

    @Test
    public void groceryCheckoutUnpaidPostsTheFailedPaymentAndKeepsTheOrder() throws Exception {
        NFPlaceOrderN checkout = payOnline(NFPlaceOrderN.class);
        assertTrue(Host.waitFor(() -> posted("android/bobcnfmcodrst.php") != null, 5000));
        WebStub.Recorded failed = posted("android/bobcnfmcodrst.php");
        assertEquals("OD77", failed.fields.get("oi"));
        assertEquals("Pay Online", failed.fields.get("pmtd"));
        // Even when unpaid, the failure post carries a transaction id beginning with TXN.
        assertTrue(failed.fields.get("txnd").startsWith("TXN"));
        // Unpaid means no customerRequest document, no notification post, no started screen, the
        // checkout still open and OD77 still stored.
        assertEquals(0, docs("customerRequest").size());
        assertNull(posted("android/manot.php"));
        assertNull(Host.nextStarted());
        assertFalse(checkout.isFinishing());
        assertEquals("OD77", Host.pref("orderids", "orderids"));
    }

    @Test
    public void groceryCheckoutPaidWritesTheOrderAndShowsTheConfirmation() throws Exception {
        Paid gateway = new Paid();
        PaymentGateway.use(gateway);
        NFPlaceOrderN checkout = payOnline(NFPlaceOrderN.class);
        assertTrue(Host.waitFor(() -> checkout.isFinishing(), 5000));
        assertEquals("130", gateway.amount);
        assertEquals("OD77", gateway.orderId);
        // The encoded CK%2B1 from grpo.php has been decoded before it reached the gateway.
        assertEquals("CK+1", gateway.checksum);
        DocumentSnapshot order = db.collection("customerRequest").document("OD77").get().getResult();
        assertTrue(order.exists());
        assertEquals("TXN77", order.getString("txnId"));
        assertEquals("Pay Online", order.getString("pmtd"));
        assertEquals("130", order.getString("prcu"));
        assertEquals("Pending", order.getString("status"));
        Intent confirmation = Host.nextStarted();
        assertEquals("TXN77", confirmation.getStringExtra("txn"));
        assertEquals("Pay Online", confirmation.getStringExtra("md"));
        assertEquals("130", confirmation.getStringExtra("prz"));
        assertTrue(Host.waitFor(() -> posted("android/manot.php") != null, 5000));
        assertNull(posted("android/bobcnfmcodrst.php"));
        assertNull(Host.pref("orderids", "orderids"));
    }

    @Test
    public void foodCheckoutUnpaidSaysSoAndKeepsTheOrder() throws Exception {
        FPlaceOrderN checkout = payOnline(FPlaceOrderN.class);
        // The unpaid food path shows a toast instead of posting to bobcnfmcodrst.php, but grpo.php
        // was still posted with FD5 as oi.
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("Sorry!!! Unable To Process, Please Try Again"), 5000));
        assertEquals("FD5", posted("android/grpo.php").fields.get("oi"));
        assertEquals(0, docs("customerRequest").size());
        assertNull(posted("android/manot.php"));
        assertNull(Host.nextStarted());
        assertFalse(checkout.isFinishing());
        assertEquals("FD5", Host.pref("forderids", "forderids"));
    }

    @Test
    public void foodCheckoutPaidWritesTheOrderAndShowsTheConfirmation() throws Exception {
        Paid gateway = new Paid();
        PaymentGateway.use(gateway);
        FPlaceOrderN checkout = payOnline(FPlaceOrderN.class);
        assertTrue(Host.waitFor(() -> checkout.isFinishing(), 5000));
        assertEquals("130", gateway.amount);
        assertEquals("FD5", gateway.orderId);
        assertEquals("CK+1", gateway.checksum);
        DocumentSnapshot order = db.collection("customerRequest").document("FD5").get().getResult();
        assertTrue(order.exists());
        assertEquals("TXN77", order.getString("txnId"));
        assertEquals("Pay Online", order.getString("pmtd"));
        assertEquals("130", order.getString("prcu"));
        Intent confirmation = Host.nextStarted();
        assertEquals("TXN77", confirmation.getStringExtra("txn"));
        assertEquals("Pay Online", confirmation.getStringExtra("md"));
        assertEquals("130", confirmation.getStringExtra("prz"));
        assertTrue(Host.waitFor(() -> posted("android/manot.php") != null, 5000));
        assertNull(Host.pref("forderids", "forderids"));
    }

    @Test
    public void addressCheckoutUnpaidPostsTheFailedPaymentAndKeepsTheOrder() throws Exception {
        PlaceOrderN checkout = payOnline(PlaceOrderN.class);
        assertTrue(Host.waitFor(() -> posted("android/bobcnfmcodrst.php") != null, 5000));
        WebStub.Recorded failed = posted("android/bobcnfmcodrst.php");
        assertEquals("OD77", failed.fields.get("oi"));
        assertEquals("Pay Online", failed.fields.get("pmtd"));
        assertTrue(failed.fields.get("txnd").startsWith("TXN"));
        // An unpaid address order must never reach the confirmation endpoint.
        assertNull(posted("android/bobcnfmcodrnp.php"));
        assertNull(posted("android/manot.php"));
        assertNull(Host.nextStarted());
        assertFalse(checkout.isFinishing());
        assertEquals("OD77", Host.pref("orderids", "orderids"));
    }

    @Test
    public void addressCheckoutPaidConfirmsTheOrderAndShowsTheConfirmation() throws Exception {
        Paid gateway = new Paid();
        PaymentGateway.use(gateway);
        PlaceOrderN checkout = payOnline(PlaceOrderN.class);
        assertTrue(Host.waitFor(() -> checkout.isFinishing(), 5000));
        assertEquals("130", gateway.amount);
        assertEquals("OD77", gateway.orderId);
        // The paid address path confirms through bobcnfmcodrnp.php with the gateway's TXN77 as
        // txnd.
        WebStub.Recorded paid = posted("android/bobcnfmcodrnp.php");
        assertEquals("OD77", paid.fields.get("oi"));
        assertEquals("TXN77", paid.fields.get("txnd"));
        assertEquals("Pay Online", paid.fields.get("pmtd"));
        // The expected toast text has two spaces before "Order" and is matched exactly.
        assertTrue(ShadowToast.showedToast("Successfully Placed The  Order"));
        assertNotNull(Host.nextStarted());
        assertTrue(Host.waitFor(() -> posted("android/manot.php") != null, 5000));
        assertNull(posted("android/bobcnfmcodrst.php"));
        assertNull(Host.pref("orderids", "orderids"));
    }

    /** Opens a provider's booking, picks the listed date and "Visit Clinic", and taps Pay and Confirm. */
    private SrvRegActivity payAndConfirm() throws Exception {
        Map<String, Object> day = new HashMap<>();
        day.put("id", "P1");
        day.put("typ", "Monday");
        day.put("dt", "2099-01-05");
        day.put("scat", "50");
        day.put("cat", "10:00 AM - 11:00 AM");
        day.put("typy", "Both");
        // One available day for provider P1, dated 2099-01-05 so it stays in the future, with typy
        // Both.
        db.collection("srvczav").document("D1").set(day);
        // prc 300 plus tx 20 gives the 320 later expected as fprc, fee, amt and the gateway
        // amount.
        Intent start = new Intent().putExtra("nms", "Dr. Rao").putExtra("idz", "P1").putExtra("prc", "300")
                .putExtra("tx", "20").putExtra("dep", "Doctors").putExtra("my_token", "9000000001");
        SrvRegActivity booking = Robolectric.buildActivity(SrvRegActivity.class, start).setup().get();
        RecyclerView days = booking.findViewById(R.id.dtcon);
        assertTrue(Host.waitFor(() -> days.getAdapter().getItemCount() == 1, 5000));
        days.measure(0, 0);
        days.layout(0, 0, 480, 800);
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.waitFor(() -> true, 0);
        Spinner type = booking.findViewById(R.id.cnstyp);
        type.setSelection(2);
        type.measure(0, 0);
        // The spinner is given a layout after selecting position 2, so its selection is applied;
        // the booking is later posted or stored with typy "Clinic".
        type.layout(0, 0, 480, 100);
        Host.waitFor(() -> true, 0);
        booking.findViewById(R.id.don).performClick();
        return booking;
    }

    @Test
    public void serviceBookingLeftBeforeItsDatesArriveCloses() {
        Intent start = new Intent().putExtra("nms", "Dr. Rao").putExtra("idz", "P1").putExtra("prc", "300")
                .putExtra("tx", "20").putExtra("dep", "Doctors").putExtra("my_token", "9000000001");
        // Only create() is run, so the screen has not reached start or resume when back is
        // pressed.
        SrvRegActivity booking = Robolectric.buildActivity(SrvRegActivity.class, start).create().get();
        booking.onBackPressed();
        assertTrue(booking.isFinishing());
    }

    @Test
    public void serviceBookingUnpaidRecordsTheFailedBooking() throws Exception {
        SrvRegActivity booking = payAndConfirm();
        assertTrue(Host.waitFor(() -> booking.isFinishing(), 5000));
        WebStub.Recorded failed = posted("android/addtknopdsf.php");
        assertEquals("P1", failed.fields.get("opddctid"));
        assertEquals("2099-01-05", failed.fields.get("opdadt"));
        assertEquals("320", failed.fields.get("fprc"));
        assertEquals("Clinic", failed.fields.get("typy"));
        assertTrue(failed.fields.get("txn").startsWith("TXN"));
        // The unpaid booking writes exactly one srvrqzf record, marked Failed and
        // Failed-App-Online, and nothing to srvrqz.
        List<DocumentSnapshot> records = docs("srvrqzf");
        assertEquals(1, records.size());
        assertEquals("Failed", records.get(0).getString("stat"));
        assertEquals("Failed-App-Online", records.get(0).getString("pmtmd"));
        assertEquals(0, docs("srvrqz").size());
        assertTrue(ShadowToast.showedToast("Failed! Try Again"));
        Intent shown = Host.nextStarted();
        // The started screen shows the booking id B1 from the addtknopdsf.php reply and the amount
        // 320.
        assertEquals("B1", shown.getStringExtra("bkngid"));
        assertEquals("320", shown.getStringExtra("amt"));
        assertNull(posted("android/manots.php"));
    }

    @Test
    public void serviceBookingOfAProviderWithNoDatesOffersTheTypesAndGoesThrough() throws Exception {
        Intent start = new Intent().putExtra("nms", "Dr. Rao").putExtra("idz", "P1").putExtra("prc", "300")
                .putExtra("tx", "20").putExtra("dep", "Doctors").putExtra("my_token", "9000000001");
        SrvRegActivity booking = Robolectric.buildActivity(SrvRegActivity.class, start).setup().get();
        Spinner type = booking.findViewById(R.id.cnstyp);
        // No srvczav day is seeded, yet the cnstyp spinner must still be filled with 3 entries.
        assertTrue(Host.waitFor(() -> type.getAdapter().getCount() == 3, 5000));
        type.setSelection(2);
        type.measure(0, 0);
        type.layout(0, 0, 480, 100);
        Host.waitFor(() -> true, 0);
        booking.findViewById(R.id.don).performClick();
        assertTrue(Host.waitFor(() -> booking.isFinishing(), 5000));
        assertEquals("Clinic", posted("android/addtknopdsf.php").fields.get("typy"));
    }

    @Test
    public void serviceBookingPaidWritesTheBookingAndShowsTheConfirmation() throws Exception {
        Paid gateway = new Paid();
        PaymentGateway.use(gateway);
        SrvRegActivity booking = payAndConfirm();
        assertTrue(Host.waitFor(() -> booking.isFinishing(), 5000));
        assertEquals("320", gateway.amount);
        List<DocumentSnapshot> bookings = docs("srvrqz");
        assertEquals(1, bookings.size());
        DocumentSnapshot saved = bookings.get(0);
        assertEquals("Pending", saved.getString("stat"));
        assertEquals("App-Online", saved.getString("pmtmd"));
        assertEquals("TXN77", saved.getString("txnid"));
        assertEquals("P1", saved.getString("docid"));
        assertEquals("2099-01-05", saved.getString("dateA"));
        assertEquals("320", saved.getString("fee"));
        assertEquals("Clinic", saved.getString("typy"));
        assertTrue(ShadowToast.showedToast("Successfully Registered"));
        Intent shown = Host.nextStarted();
        // The started intent carries the Firestore document id of the written booking.
        assertEquals(saved.getId(), shown.getStringExtra("bkngid"));
        assertEquals("TXN77", shown.getStringExtra("opdtxn"));
        assertEquals("320", shown.getStringExtra("amt"));
        assertEquals("Dr. Rao", shown.getStringExtra("docnm"));
        assertTrue(Host.waitFor(() -> posted("android/manots.php") != null, 5000));
        // The paid path never posts the failed booking and never writes to srvrqzf.
        assertNull(posted("android/addtknopdsf.php"));
        assertEquals(0, docs("srvrqzf").size());
    }
}
