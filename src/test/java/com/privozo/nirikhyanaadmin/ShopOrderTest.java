/*
 * Drives the admin's shopping flows end to end under Robolectric. Each test seeds shared
 * preferences, canned web replies in a temporary folder and Firestore documents. It then walks
 * from the splash, or from a screen built directly, through banner, cart and checkout to the
 * confirmation screen. The helper next drains the queue of started intents until one names the
 * wanted screen, then builds that screen from it, so control passes from step to step the way the
 * app passes it. Assertions read back preferences, on-screen text, the requests WebStub recorded
 * and the customerRequest documents the checkout writes.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * From the start as an admin: with no stored town the home, and with the town the role login
 * stores each cart, sends the admin to pick a delivery point; then a cash-on-delivery shop order
 * and a food order each reach their confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {
    /**
     * Holds the reply files written by every Host.serve call; JUnit creates it before and deletes
     * it after each test, so replies never carry over between tests.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    /**
     * Root of the temporary folder, set in setUp and passed to every Host.serve call, including
     * the per-test replies.
     */
    private Path dir;

    @Before
    public void setUp() throws Exception {
        // Runs before any preference, reply or Firestore document below is written.
        Host.start();
        // Android 14 refuses a receiver registered without an export flag when the target SDK is 34.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        dir = web.getRoot().toPath();
        // Stored email, name and the role Admin make the splash route to MainActivity, as
        // SplashActivityTest checks; the home and pickDeliveryPoint assertions depend on it.
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        Host.prefs("NmDetails", "Naam", "Asha");
        Host.prefs("lOcId", "lOcId", "Admin");
        // 1.8 lets the splash go on; SplashActivityTest shows that 1.9 or an empty reply stops on
        // the update prompt instead.
        Host.serve(dir, "android/check_ver.php", "[{\"VEr\": \"1.8\"}]");
        // One saved address, so the picker lists exactly one row. Its fields come back later: ctss
        // and stss as the checkout's ct and st text, lde as the lOcNam preference and lte as lAId,
        // which pickDeliveryPoint asserts.
        Host.serve(dir, "android/adrs_n.php", "[{\"nass\": \"Asha\", \"adss\": \"12 Temple Road\", \"lmss\": \"Near Park\","
                + " \"ctss\": \"Berhampur\", \"stss\": \"Odisha\", \"piss\": \"760001\", \"phss\": \"9000000001\","
                + " \"lte\": \"19.3150\", \"loe\": \"84.7941\", \"lde\": \"Brahmapur\"}]");
        // Firestore documents for the town, the seller S7 and the only payment option; S7 matches
        // the cuds of both banners and the seller field of cartLine.
        doc("admloc", "Brahmapur", "pkmd", "5", "codch", "2000", "pkmc", "10", "dst", "15");
        doc("selloc", "S7", "selloc_lat", "19.3100", "selloc_long", "84.7900");
        doc("pmtop", "P1", "loc", "Brahmapur", "nms", "Cash On Delivery");
        // Wallet balance 0 for most tests; the wallet test serves 30 on the same path to replace
        // it.
        Host.serve(dir, "android/pmtmdwt.php", "[{\"pmod\": \"Wallet\", \"wod\": \"0\"}]");
        // Success reply to the order confirmation request; every checkout here is expected to
        // reach NSuccessFully after it.
        Host.serve(dir, "android/bobcnfmcodrnc.php", "[{\"stat\": \"Success\", \"loc\": \"Brahmapur\"}]");
        Host.serve(dir, "android/manot.php", "[]");
    }

    @After
    public void tearDown() {
        // Cleared so the flag set in setUp does not leak into later test classes in the same JVM.
        System.clearProperty("robolectric.validateReceiverExportFlags");
        WebStub.stop();
    }

    /**
     * Fills a map from alternating key/value arguments and writes it to collection/id. For
     * example, doc("selloc", "S7", "selloc_lat", "19.3100") stores selloc_lat=19.3100 in
     * selloc/S7. A repeated key keeps its last value, and an odd argument count throws
     * ArrayIndexOutOfBoundsException. The returned Task is not awaited.
     */
    private static void doc(String collection, String id, String... fields) {
        Map<String, Object> doc = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) doc.put(fields[i], fields[i + 1]);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(doc);
    }

    /** Builds the next screen of that class that the app started, dropping the others. */
    private static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        final Intent[] started = new Intent[1];
        // The screen's simple name is the failure message, so a timeout names the screen that
        // never started; 10 s leaves time for the web round trips that come before most starts.
        assertTrue(screen.getSimpleName(), Host.waitFor(() -> {
            // Each drained intent that names another class is thrown away, so an earlier start can
            // never be matched by a later call.
            for (Intent i = Host.nextStarted(); i != null; i = Host.nextStarted()) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000));
        // Builds the screen from the captured intent so its extras reach it; setup takes it
        // through create, start and resume.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /**
     * Waits until the adapter holds exactly the expected number of rows. It then measures the list
     * and lays it out at 480x800, because findViewHolderForAdapterPosition returns bound rows only
     * after a layout.
     */
    private static RecyclerView list(Activity screen, int id, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows, 5000));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks the saved address in the picker, which goes back through the splash to the home, still as admin. */
    private MainActivity pickDeliveryPoint() throws Exception {
        // The single address from adrs_n.php is the only row, and its rmvbtn picks it.
        SCNM_MapsActivity picker = next(SCNM_MapsActivity.class);
        list(picker, R.id.listview, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rmvbtn).performClick();
        next(SplashActivity.class);
        MainActivity home = next(MainActivity.class);
        // The role stays Admin, while the town and latitude are taken from the picked address: lde
        // Brahmapur and lte 19.3150.
        assertEquals("Admin", Host.pref("lOcId", "lOcId"));
        assertEquals("Brahmapur", Host.pref("lOcNam", "lOcNam"));
        assertEquals("19.3150", Host.pref("lAId", "lAId"));
        return home;
    }

    /** Splash → home; with no stored town the home asks for one first. */
    private MainActivity home() throws Exception {
        // Only the splash is built here; the home comes from the intent the splash starts.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity home = next(MainActivity.class);
        // When no town is stored, the first home is dropped and the home that pickDeliveryPoint
        // builds after the picker is returned.
        return Host.pref("lOcNam", "lOcNam") == null ? pickDeliveryPoint() : home;
    }

    private static void tapBanner(MainActivity home) throws InterruptedException {
        // Requires exactly one banner row, the single adban document the test wrote, and clicks
        // its image.
        list(home, R.id.recyclerViewad, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rankim).performClick();
    }

    private static void payCashOnDelivery(Activity checkout) throws InterruptedException {
        // Clicks the only payment row, Cash On Delivery, then idles the main looper so the
        // selection is applied before confirm_pmt is clicked.
        list(checkout, R.id.listview, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        checkout.findViewById(R.id.confirm_pmt).performClick();
    }

    private static void assertConfirmation(String orderId, String amount) throws InterruptedException {
        // Each test builds the confirmation screen within next's 10 s wait and checks the order
        // id, the mode and the amount line, such as "Amount : Rs.150/-".
        NSuccessFully done = next(NSuccessFully.class);
        assertEquals("Order ID : " + orderId, text(done, R.id.two));
        assertEquals("Payment Mode : Cash On Delivery", text(done, R.id.four));
        assertEquals("Amount : Rs." + amount + "/-", text(done, R.id.five));
    }

    /**
     * Builds a one-row cart reply with order id OD77 and delivery charge delvch 20. The seller
     * argument is a raw JSON pair: slds for the shop cart and slrd for the food cart.
     */
    private static String cartLine(String seller) {
        return "[{\"brun\": \"Golden\", \"tx\": \"0\", \"id\": \"L1\", \"qnty\": \"1\", \"pruc\": \"130\","
                + " \"numb\": \"Basmati Rice\", \"pddi\": \"PR5\", \"delvc\": \"150\", \"oddi\": \"OD77\", \"wt\": \"1kg\","
                + " \"fpruc\": \"130\", \"qim\": \"r.png\", \"delvch\": \"20\", \"fpruct\": \"130\", \"noi\": \"1\","
                + " \"cudz\": \"OD77\", " + seller + ", \"mno\": \"100\", \"notc\": \"Free delivery above Rs.500\", \"tot\": \"130\"}]";
    }

    @Test
    public void aCashOnDeliveryShopOrderWithACouponReachesItsConfirmation() throws Exception {
        // A Single banner that points at product PR5 of seller S7, so tapping it opens
        // SingleItemView.
        doc("adban", "BN1", "loc", "Brahmapur", "cati", "Services", "stat", "Open", "typ", "Single", "codu", "PR5", "cuds", "S7");
        Host.serve(dir, "android/product_desc.php", "[{\"psp\": \"130\", \"ptp\": \"Grocery\", \"pstp\": \"Rice\", \"opo\": \"NA\","
                + " \"oposp\": \"NA\", \"opomrp\": \"NA\", \"qim\": \"r.png\", \"pmrp\": \"150\", \"pbr\": \"Golden\","
                + " \"pslr\": \"Mega Mart\", \"pnm\": \"Basmati Rice\"}]");
        Host.serve(dir, "android/codz.php", "[{\"taip\": \"OD77\"}]");
        Host.serve(dir, "android/addtocart.php", "[{\"stat\": \"Success\"}]");
        Host.serve(dir, "android/crcart_nt.php", cartLine("\"slds\": \"S7\""));
        // Coupon reply whose clr 20 the cart is expected to show as "- Rs.20".
        Host.serve(dir, "android/chcpn.php", "[{\"stat\": \"Success\", \"fpr\": \"110\", \"clr\": \"20\"}]");

        // With a town stored, home() returns the first home without the picker.
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        tapBanner(home());
        SingleItemView item = next(SingleItemView.class);
        assertTrue(Host.waitFor(() -> "Basmati Rice".equals(text(item, R.id.prn)), 5000));
        item.findViewById(R.id.plthso).performClick();
        // nofitem turns 1 after the add-to-cart reply; waiting for it keeps the cart from opening
        // before the item is added.
        assertTrue(Host.waitFor(() -> "1".equals(Host.pref("nofitem", "nofitem")), 5000));
        item.findViewById(R.id.cartcon).performClick();
        // This first cart finishes straight away; the picker it starts is consumed by
        // pickDeliveryPoint next.
        assertTrue(next(Cart.class).isFinishing());

        // After the pick, the same banner opens the product again, and this time the cart stays
        // open.
        tapBanner(pickDeliveryPoint());
        next(SingleItemView.class).findViewById(R.id.cartcon).performClick();
        Cart cart = next(Cart.class);
        // Waits for placethiso to become enabled before the totals are read.
        assertTrue(Host.waitFor(() -> cart.findViewById(R.id.placethiso).isEnabled(), 5000));
        assertEquals("+ Rs.20", text(cart, R.id.dlvt));
        ((EditText) cart.findViewById(R.id.txtLocationAddresse)).setText("SAVE20");
        // Sends the typed code SAVE20 to chcpn.php; the coupon line updates once its reply
        // arrives.
        cart.findViewById(R.id.txtLocationAddressinfo).performClick();
        assertTrue(Host.waitFor(() -> "- Rs.20".equals(text(cart, R.id.cpnt)), 5000));
        cart.findViewById(R.id.placethiso).performClick();

        NFPlaceOrderN checkout = next(NFPlaceOrderN.class);
        // City and state come from the saved address (ctss, stss).
        assertEquals("Berhampur", text(checkout, R.id.ct));
        assertEquals("Odisha", text(checkout, R.id.st));
        // The date picker opens in the current month. Tomorrow is picked, and the field must read
        // day/month/year with a one-based month, so day 5 of the third month shows as 5/3/
        // followed by the year.
        checkout.findViewById(R.id.para3e).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        assertEquals(day.get(Calendar.MONTH), picker.getDatePicker().getMonth());
        // Calendar.add rolls the month and year too, so the expected text stays right at the end
        // of a month or year.
        day.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending date-set callback before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR),
                text(checkout, R.id.para3e));
        payCashOnDelivery(checkout);
        assertConfirmation("OD77", "150");
        // The coupon value 20 must be stored as cpv on the order's customerRequest document.
        // getResult is called without waiting and throws if the read has not completed.
        assertEquals("20", FirebaseFirestore.getInstance().collection("customerRequest").document("OD77").get()
                .getResult().getString("cpv"));
    }

    /** Home → a Store banner → Food_Menu → add its item → the cart bar. */
    private void addFoodAndOpenTheCart(MainActivity home) throws Exception {
        // A Store banner whose codu names a restaurant; tapping it opens Food_Menu.
        doc("adban", "BN1", "loc", "Brahmapur", "cati", "Services", "stat", "Open", "typ", "Store", "codu", "Spice Hut", "cuds", "S7");
        Host.serve(dir, "android/Food_Menu.php", "[{\"itmhd\": \"Starters\", \"itmim\": \"s.png\", \"opcl\": \"Open\"}]");
        Host.serve(dir, "android/Food_Sub_Menu.php", "[{\"itmsubhd\": \"Paneer Tikka\", \"itmprc\": \"130\","
                + " \"itmcud\": \"I1\", \"itmtyp\": \"Veg\", \"selcl\": \"Open\"}]");
        // fcodz.php supplies FD9, the food order id later shown on the confirmation.
        Host.serve(dir, "android/fcodz.php", "[{\"taip\": \"FD9\"}]");
        Host.serve(dir, "android/fdcrodradd.php", "[{\"stat\": \"Success\"}]");
        tapBanner(home);
        Food_Menu menu = next(Food_Menu.class);
        list(menu, R.id.recyclerViews, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Add).performClick();
        // fnofitem is the food cart's count; waiting for 1 ensures fdcrodradd.php answered before
        // the cart bar is tapped.
        assertTrue(Host.waitFor(() -> "1".equals(Host.pref("fnofitem", "fnofitem")), 5000));
        menu.findViewById(R.id.cartcon).performClick();
    }

    @Test
    public void theFoodCartOfAnAdminWithAStoredTownAsksForADeliveryPoint() throws Exception {
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        // The stored town makes the food cart finish at once, and pickDeliveryPoint then consumes
        // the picker it started.
        addFoodAndOpenTheCart(home());
        assertTrue(next(FCart.class).isFinishing());
        pickDeliveryPoint();
    }

    @Test
    public void aFoodOrderReachesItsConfirmation() throws Exception {
        Host.serve(dir, "android/fcrcart_nt.php", cartLine("\"slrd\": \"S7\""));

        // No town is stored, so home() runs pickDeliveryPoint first and the food cart later stays
        // open.
        addFoodAndOpenTheCart(home());
        FCart cart = next(FCart.class);
        assertTrue(Host.waitFor(() -> cart.findViewById(R.id.placethiso).isEnabled(), 5000));
        assertEquals("+ Rs.20", text(cart, R.id.dlvt));
        cart.findViewById(R.id.placethiso).performClick();

        FPlaceOrderN checkout = next(FPlaceOrderN.class);
        assertEquals("Berhampur", text(checkout, R.id.ct));
        assertEquals("Odisha", text(checkout, R.id.st));
        payCashOnDelivery(checkout);
        assertConfirmation("FD9", "150");
        // Checks only that the FD9 customerRequest document exists and has data.
        assertNotNull(FirebaseFirestore.getInstance().collection("customerRequest").document("FD9").get().getResult().getData());
    }

    @Test
    public void theFoodCheckoutKeepsThePickedDateAndTimeAndSendsNoUnusedWallet() throws Exception {
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        // forderids supplies the order id, since the checkout is built without a cart.
        Host.prefs("forderids", "forderids", "FD9");
        // A wallet balance of 30 is offered on screen but never chosen, so the confirmation
        // request must carry wod 0.
        Host.serve(dir, "android/pmtmdwt.php", "[{\"pmod\": \"Wallet\", \"wod\": \"30\"}]");
        // The extras carry what the cart would pass; fprc 150 is the amount the confirmation
        // shows.
        FPlaceOrderN checkout = Robolectric.buildActivity(FPlaceOrderN.class, new Intent().putExtra("fprc", "150")
                .putExtra("dlvch", "20").putExtra("coda", "Y").putExtra("nam", "Asha").putExtra("adrs", "12 Temple Road")
                .putExtra("lm", "").putExtra("ct", "Berhampur").putExtra("st", "Odisha").putExtra("pin", "760001")
                .putExtra("ph", "9000000001")).setup().get();
        assertTrue(Host.waitFor(() -> "Pay Rs.30 from wallet".equals(text(checkout, R.id.det)), 5000));
        checkout.findViewById(R.id.para3e).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        assertEquals(day.get(Calendar.MONTH), picker.getDatePicker().getMonth());
        day.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR),
                text(checkout, R.id.para3e));
        payCashOnDelivery(checkout);
        assertConfirmation("FD9", "150");
        // If several confirmation requests were recorded, the last one wins; null means none was
        // sent.
        String sentWallet = null;
        for (WebStub.Recorded r : WebStub.requests()) {
            if (r.path.equals("/android/bobcnfmcodrnc.php")) sentWallet = r.fields.get("wod");
        }
        assertEquals("0", sentWallet);
        // The checkout's time field para3et must match the timeR stored on the order.
        assertEquals(text(checkout, R.id.para3et), FirebaseFirestore.getInstance().collection("customerRequest")
                .document("FD9").get().getResult().getString("timeR"));
    }

    @Test
    public void theShopCheckoutSendsTheRegistrationIdAndKeepsTheDeliveryTime() throws Exception {
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        Host.prefs("orderids", "orderids", "OD77");
        // regId R1 must reach the confirmation request as its rg field.
        Host.prefs("UserDetails", "regId", "R1");
        NFPlaceOrderN checkout = Robolectric.buildActivity(NFPlaceOrderN.class, new Intent().putExtra("fprc", "150")
                .putExtra("dlvch", "20").putExtra("coda", "Y").putExtra("nam", "Asha").putExtra("adrs", "12 Temple Road")
                .putExtra("lm", "").putExtra("ct", "Berhampur").putExtra("st", "Odisha").putExtra("pin", "760001")
                .putExtra("ph", "9000000001")).setup().get();
        payCashOnDelivery(checkout);
        assertConfirmation("OD77", "150");
        String sentId = null;
        for (WebStub.Recorded r : WebStub.requests()) {
            if (r.path.equals("/android/bobcnfmcodrnc.php")) sentId = r.fields.get("rg");
        }
        assertEquals("R1", sentId);
        assertEquals(text(checkout, R.id.para3et), FirebaseFirestore.getInstance().collection("customerRequest")
                .document("OD77").get().getResult().getString("timeR"));
    }

    @Test
    public void theFoodCartKeepsTheServersOrderIdAndSurvivesAnEmptyDeleteReply() throws Exception {
        // Town, latitude and longitude are stored before FCart is built directly.
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        Host.prefs("lAId", "lAId", "19.3150");
        Host.prefs("lOId", "lOId", "84.7941");
        Host.serve(dir, "android/fcrcart_nt.php", cartLine("\"slrd\": \"S7\""));
        // An empty reply to the delete request; the cart must show its retry toast rather than
        // fail.
        Host.serve(dir, "android/Crcrodrdel_n.php", "[]");
        FCart cart = Robolectric.buildActivity(FCart.class).setup().get();
        list(cart, R.id.listview, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rmvbtn).performClick();
        // Tapping remove already stores the cart line's order id OD77 in forderids, before the
        // delete is confirmed.
        assertEquals("OD77", Host.pref("forderids", "forderids"));
        // Confirms the removal in the alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> "Sorry!!! Unable To Delete, Please Try Again".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The count stays 1 because the delete was not carried out.
        assertEquals("1", Host.pref("fnofitem", "fnofitem"));
    }
}
