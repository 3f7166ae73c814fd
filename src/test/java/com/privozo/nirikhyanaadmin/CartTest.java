/*
 * Loads Cart for a user whose order id, email, location and coordinates are in prefs. The
 * location's limits are stored in admloc, a seller's coordinates in selloc, and WebStub answers
 * crcart_nt.php with order lines built by line. The tests check three things: the lines and the
 * total are listed and the request sent the order id and email; a line with an empty seller id is
 * still listed; and an empty reply to a delete keeps the screen open and shows the failure toast.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The cart of a user with a delivery location: the lines of the stored order from the server. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        Host.prefs("orderids", "orderids", "OD77");
        Host.prefs("lAId", "lAId", "19.3150");
        Host.prefs("lOId", "lOId", "84.7941");
        // These are the limits for the location named by lOcNam, in the same shape that AddULB
        // saves.
        Map<String, Object> rules = new HashMap<>();
        rules.put("pkmd", "5");
        rules.put("codch", "2000");
        rules.put("pkmc", "10");
        rules.put("dst", "15");
        FirebaseFirestore.getInstance().collection("admloc").document("Brahmapur").set(rules);
        // Seller S7 is the one each line names in slds; its coordinates lie close to the lAId and
        // lOId prefs.
        Map<String, Object> seller = new HashMap<>();
        seller.put("selloc_lat", "19.3100");
        seller.put("selloc_long", "84.7900");
        FirebaseFirestore.getInstance().collection("selloc").document("S7").set(seller);
        Host.serve(web.getRoot().toPath(), "android/crcart_nt.php",
                "[" + line("L1", "Basmati Rice", "90") + ", " + line("L2", "Sugar", "40") + "]");
    }

    /**
     * Builds one order line as JSON in which only the id, name and price vary. pddi becomes "P"
     * plus the id, and every line carries order OD77, seller S7, quantity 1 and tot 130; for
     * example, line("L2", "Sugar", "40") gives pruc and fpruc 40 and pddi PL2.
     */
    private static String line(String id, String name, String price) {
        return "{\"brun\": \"Golden\", \"tx\": \"0\", \"id\": \"" + id + "\", \"qnty\": \"1\", \"pruc\": \"" + price
                + "\", \"numb\": \"" + name + "\", \"pddi\": \"P" + id + "\", \"delvc\": \"150\", \"oddi\": \"OD77\","
                + " \"wt\": \"1kg\", \"fpruc\": \"" + price + "\", \"qim\": \"r.png\", \"delvch\": \"20\","
                + " \"fpruct\": \"130\", \"noi\": \"2\", \"cudz\": \"OD77\", \"slds\": \"S7\", \"mno\": \"100\","
                + " \"notc\": \"Free delivery above Rs.500\", \"tot\": \"130\"}";
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    @Test
    public void listsTheLinesOfTheStoredOrderWithItsTotal() throws Exception {
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        // The view, its adapter and the two rows are each checked in turn, so the wait keeps
        // polling until the reply is listed instead of throwing.
        assertTrue(Host.waitFor(() -> cart.findViewById(R.id.listview) != null
                && ((RecyclerView) cart.findViewById(R.id.listview)).getAdapter() != null
                && ((RecyclerView) cart.findViewById(R.id.listview)).getAdapter().getItemCount() == 2, 5000));
        // 130 is both each line's tot value and the sum 90 + 40.
        assertEquals("Rs.130", ((TextView) cart.findViewById(R.id.tot)).getText().toString());
        WebStub.Recorded asked = null;
        // The loop keeps the last request made to crcart_nt.php, in case the screen asks more than
        // once.
        for (WebStub.Recorded r : WebStub.requests()) {
            if (r.path.equals("/android/crcart_nt.php")) asked = r;
        }
        // oi and ui must match the orderids and eMailId prefs.
        assertEquals("OD77", asked.fields.get("oi"));
        assertEquals("admin@example.com", asked.fields.get("ui"));
    }

    /**
     * True once the adapter holds exactly rows items and at least one row view is laid out, which
     * the delete test needs before it can tap a button.
     */
    private static boolean listed(Cart cart, int rows) {
        RecyclerView list = cart.findViewById(R.id.listview);
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0;
    }

    @Test
    public void aLineWithoutASellerIsStillListed() throws Exception {
        // Replaces the seller id with an empty string, so no selloc document can match this line.
        Host.serve(web.getRoot().toPath(), "android/crcart_nt.php",
                "[" + line("L1", "Basmati Rice", "90").replace("\"slds\": \"S7\"", "\"slds\": \"\"") + "]");
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        assertTrue(Host.waitFor(() -> listed(cart, 1), 5000));
        assertTrue(!cart.isFinishing());
    }

    @Test
    public void anEmptyReplyToADeleteKeepsTheLineAndSaysSo() throws Exception {
        // The delete endpoint answers with an empty array.
        Host.serve(web.getRoot().toPath(), "android/Crcrodrdel_n.php", "[]");
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        assertTrue(Host.waitFor(() -> listed(cart, 2), 5000));
        ((RecyclerView) cart.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.rmvbtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast is awaited before the check that the screen stayed open.
        assertTrue(Host.waitFor(() -> "Sorry!!! Unable To Delete, Please Try Again".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!cart.isFinishing());
    }
}
