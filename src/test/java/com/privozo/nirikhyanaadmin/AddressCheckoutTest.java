/*
 * Robolectric tests of the shop checkout against a web stub that serves one saved address, a
 * wallet balance of 30, the cash-order reply and an empty manot list. Firestore holds one payment
 * mode, Cash On Delivery for Brahmapur, which is the single row tapped in each mode list. The
 * tests go from Address to PlaceOrderN to EditAddress and back, check that the wallet lowers the
 * price, check the fields sent with a cash order, open a saved search, and check that an empty
 * reply keeps the checkout open.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The shop's saved addresses (host): one opens the checkout with the cart's price, whose Edit
 * Address comes back to it with the price and delivery charge, and the cash-on-delivery order
 * then goes out with the edited address.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressCheckoutTest {
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        Host.prefs("orderids", "orderids", "OD77");
        Host.prefs("NmDetails", "Naam", "Asha");
        Map<String, Object> cod = new HashMap<>();
        cod.put("loc", "Brahmapur");
        cod.put("nms", "Cash On Delivery");
        // This one Cash On Delivery document is why every mode list in these tests holds exactly
        // one row.
        FirebaseFirestore.getInstance().collection("pmtop").document("P1").set(cod);
        // One saved address; its city, Berhampur, is what EditAddress must show later.
        Host.serve(web.getRoot().toPath(), "android/adrs_n.php", "[{\"nass\": \"Asha\", \"adss\": \"12 Temple Road\","
                + " \"lmss\": \"Near Park\", \"ctss\": \"Berhampur\", \"stss\": \"Odisha\", \"piss\": \"760001\","
                + " \"phss\": \"9000000001\", \"lte\": \"19.3150\", \"loe\": \"84.7941\"}]");
        // The wallet holds 30. The checkout shows this as "Pay Rs.30 from wallet" and subtracts it
        // when the switch is on.
        Host.serve(web.getRoot().toPath(), "android/pmtmdwt.php", "[{\"pmod\": \"Wallet\", \"wod\": \"30\"}]");
        Host.serve(web.getRoot().toPath(), "android/bobcnfmcodrnc.php", "[{\"stat\": \"Success\"}]");
        Host.serve(web.getRoot().toPath(), "android/manot.php", "[]");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    /**
     * Skips started intents until one targets the given screen; such an intent must already be
     * queued.
     */
    private static Intent started(Class<?> screen) {
        Intent next = Host.nextStarted();
        while (!screen.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        return next;
    }

    @Test
    public void aSavedAddressOpensTheCheckoutWhoseEditedAddressComesBackWithThePriceAndTheOrderGoesThrough() throws Exception {
        // The button shows fprc unchanged (150), even though cpv and cpa are also passed.
        Address addresses = Robolectric.buildActivity(Address.class, new Intent().putExtra("fprc", "150")
                .putExtra("dlvch", "20").putExtra("cpv", "20").putExtra("cpa", "SAVE20")).setup().get();
        RecyclerView list = addresses.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Tapping rmvbtn on the address row starts PlaceOrderN for that address.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rmvbtn).performClick();

        PlaceOrderN checkout = Robolectric.buildActivity(PlaceOrderN.class, started(PlaceOrderN.class)).setup().get();
        TextView pay = checkout.findViewById(R.id.confirm_pmt);
        assertEquals("Pay Rs. 150/-", pay.getText().toString());
        assertTrue(Host.waitFor(() -> "Pay Rs.30 from wallet".equals(((TextView) checkout.findViewById(R.id.det)).getText().toString()), 5000));
        ((Switch) checkout.findViewById(R.id.top_opt)).setChecked(true);
        // Turning the wallet switch on lowers the amount from 150 to 150 - 30 = 120.
        assertEquals("Pay Rs. 120/-", pay.getText().toString());

        // The checkout's own rmvbtn opens EditAddress, which is prefilled from the chosen address.
        checkout.findViewById(R.id.rmvbtn).performClick();
        EditAddress edit = Robolectric.buildActivity(EditAddress.class, started(EditAddress.class)).setup().get();
        assertEquals("Berhampur", ((TextView) edit.findViewById(R.id.city)).getText().toString());
        ((EditText) edit.findViewById(R.id.ad)).setText("14 Temple Road");
        edit.findViewById(R.id.cnfm).performClick();

        // The edited address opens a new PlaceOrderN whose price is 150 again, since fprc was
        // carried through EditAddress and the new screen's switch is off.
        PlaceOrderN edited = Robolectric.buildActivity(PlaceOrderN.class, started(PlaceOrderN.class)).setup().get();
        assertEquals("Pay Rs. 150/-", ((TextView) edited.findViewById(R.id.confirm_pmt)).getText().toString());
        RecyclerView modes = edited.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> modes.getAdapter().getItemCount() == 1, 5000));
        modes.measure(0, 0);
        modes.layout(0, 0, 480, 800);
        // The single mode row is tapped, and the looper is idled, before confirm is pressed.
        modes.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edited.findViewById(R.id.confirm_pmt).performClick();
        // Success means a started SuccessFully screen; each check of the condition takes the next
        // started intent.
        assertTrue(Host.waitFor(() -> {
            Intent next = Host.nextStarted();
            return next != null && SuccessFully.class.getName().equals(next.getComponent().getClassName());
        }, 5000));
        WebStub.Recorded order = null;
        for (WebStub.Recorded r : WebStub.requests()) {
            if (r.path.equals("/android/bobcnfmcodrnc.php")) order = r;
        }
        // The order request carries the edited street as ade and the delivery charge of 20 that
        // was handed through every screen.
        assertEquals("14 Temple Road", order.fields.get("ade"));
        assertEquals("20", order.fields.get("dlvch"));
    }

    @Test
    public void aCashOrderWithTheWalletLeftOffSendsNoWallet() throws Exception {
        // Builds the checkout straight from address extras, without going through the address
        // list.
        PlaceOrderN checkout = Robolectric.buildActivity(PlaceOrderN.class, new Intent().putExtra("nam", "Asha")
                .putExtra("adrs", "12 Temple Road").putExtra("lm", "Near Park").putExtra("ct", "Berhampur").putExtra("st", "Odisha")
                .putExtra("pin", "760001").putExtra("ph", "9000000001").putExtra("fprc", "150").putExtra("dlvch", "20")).setup().get();
        assertTrue(Host.waitFor(() -> "Pay Rs.30 from wallet".equals(((TextView) checkout.findViewById(R.id.det)).getText().toString()), 5000));
        RecyclerView modes = checkout.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> modes.getAdapter().getItemCount() == 1, 5000));
        modes.measure(0, 0);
        modes.layout(0, 0, 480, 800);
        modes.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        checkout.findViewById(R.id.confirm_pmt).performClick();
        // A successful cash order finishes the checkout.
        assertTrue(Host.waitFor(() -> checkout.isFinishing(), 5000));
        WebStub.Recorded order = null;
        for (WebStub.Recorded r : WebStub.requests()) {
            if (r.path.equals("/android/bobcnfmcodrnc.php")) order = r;
        }
        // The switch is never turned on, so wod is sent as "0" even though the wallet holds 30.
        assertEquals("0", order.fields.get("wod"));
    }

    @Test
    public void aSavedSearchTappedOpensItsResults() {
        // A saved search, "Rice", is stored under TAKEOFFANDROID and Countries; loadToolBarSearch
        // lists it in its dialog.
        SharedPreference.addList(RuntimeEnvironment.getApplication(), "TAKEOFFANDROID", "Countries", "Rice");
        PlaceOrderN checkout = Robolectric.buildActivity(PlaceOrderN.class, new Intent().putExtra("fprc", "150")
                .putExtra("dlvch", "20")).setup().get();
        checkout.loadToolBarSearch();
        ListView saved = ShadowDialog.getLatestDialog().findViewById(R.id.list_search);
        saved.performItemClick(null, 0, 0);
        // Tapping the first saved entry starts SearchResults with "Rice" as its srch extra.
        assertEquals("Rice", started(SearchResults.class).getStringExtra("srch"));
    }

    @Test
    public void anEmptyReplyToACashOrderKeepsTheCheckout() throws Exception {
        // This test replaces the cash-order reply with an empty array, which must bring up the
        // retry toast and leave the checkout open.
        Host.serve(web.getRoot().toPath(), "android/bobcnfmcodrnc.php", "[]");
        PlaceOrderN checkout = Robolectric.buildActivity(PlaceOrderN.class, new Intent().putExtra("nam", "Asha")
                .putExtra("adrs", "12 Temple Road").putExtra("lm", "Near Park").putExtra("ct", "Berhampur").putExtra("st", "Odisha")
                .putExtra("pin", "760001").putExtra("ph", "9000000001").putExtra("fprc", "150").putExtra("dlvch", "20")).setup().get();
        RecyclerView modes = checkout.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> modes.getAdapter().getItemCount() == 1, 5000));
        modes.measure(0, 0);
        modes.layout(0, 0, 480, 800);
        modes.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        checkout.findViewById(R.id.confirm_pmt).performClick();
        assertTrue(Host.waitFor(() -> "Sorry!!! Unable To Process, Please Try Again".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!checkout.isFinishing());
    }
}
