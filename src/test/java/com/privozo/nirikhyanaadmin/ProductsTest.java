/*
 * Drives the Products screen under Robolectric against canned server replies. setUp stores the
 * location and e-mail prefs and registers bodies for the product page, codz.php and addtocart.php.
 * The test then builds the screen, picks an option on the first row, raises the quantity and adds
 * the row to the cart. The static helpers page, row, rowView, text and request are shared with
 * ProductspTest, so changing their shape changes both tests.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privozo.webstub.WebStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A food banner's product list (Multi): its first rows, an option's prices, and adding a row. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * Rows per served page. rowView waits for exactly this many adapter items, so page must always
     * emit PAGE entries.
     */
    static final int PAGE = 12;

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards; its root is the first
     * argument of every Host.serve call.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        // The first row carries two options whose prices and MRPs pair by position: 500g is 40 and
        // 50, and 1kg is 75 and 90.
        Host.serve(web.getRoot().toPath(), "android/productsnw.php", page(row("P1", "Cake Box", "500g,1kg", "40,75", "50,90")));
        Host.serve(web.getRoot().toPath(), "android/codz.php", "[{\"taip\": \"OD77\"}]");
        Host.serve(web.getRoot().toPath(), "android/addtocart.php", "[{\"stat\": \"Success\"}]");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    /**
     * A page of products as productsnw.php, productspnw.php and filtered.php send it: the rows
     * given, then plain ones, so that the first rows' screen does not reach the end of the list
     * and ask for the next page.
     */
    static String page(String... rows) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < PAGE; i++) {
            // Positions past the rows given are filled with codes F1, F2 and so on; e.g. page with
            // one row yields P1 then F1 to F11. Arguments beyond PAGE are dropped.
            json.append(i == 0 ? "" : ", ").append(i < rows.length ? rows[i] : row("F" + i, "Flour", "NA", "NA", "NA"));
        }
        return json.append("]").toString();
    }

    static String row(String code, String name, String options, String prices, String mrps) {
        // Builds one product object. slrid is "S" plus the code, so P1's seller is SP1, and prcu
        // 60 and sprcu 45 are the same in every row.
        return "{\"sela\": \"Mega Mart\", \"bran\": \"Golden\", \"nms\": \"" + name + "\", \"subtype\": \"Cakes\","
                + " \"imgurlon\": \"p.png\", \"cati\": \"Food\", \"codu\": \"" + code + "\", \"prcu\": \"60\","
                + " \"sprcu\": \"45\", \"qntry\": \"5\", \"slrid\": \"S" + code + "\", \"imonf\": \"x\", \"type\": \"Bakery\","
                + " \"opo\": \"" + options + "\", \"sp\": \"" + prices + "\", \"opomrp\": \"" + mrps + "\"}";
    }

    /** Lays out the list once its page has come, and returns the row at position. */
    static View rowView(RecyclerView list, int position) throws InterruptedException {
        // Fails if the page has not filled the adapter within five seconds.
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == PAGE, 5000));
        list.measure(0, 0);
        // Lays the list out in a 960 by 300 area so view holders exist. A position outside the
        // rows that fit leaves findViewHolderForAdapterPosition null, and the return line throws.
        list.layout(0, 0, 960, 300);
        Host.waitFor(() -> true, 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static WebStub.Recorded request(String path) {
        for (WebStub.Recorded r : WebStub.requests()) {
            // Returns the first match, or null when no request hit path; callers that read fields
            // from it then fail with a NullPointerException.
            if (r.path.equals(path)) return r;
        }
        return null;
    }

    @Test
    public void firstRowsShowTheirOptionsAndAddTheChosenOne() throws Exception {
        Products products = Robolectric.buildActivity(Products.class,
                new Intent().putExtra("mhd", "Food").putExtra("hd", "Cakes")).setup().get();
        View cake = rowView(products.findViewById(R.id.recyclerview), 0);
        assertEquals("Cake Box", text(cake, R.id.nmzs));
        ((Spinner) cake.findViewById(R.id.spinnero)).setSelection(1);
        Host.waitFor(() -> true, 0);
        assertEquals("Rs. 75/-", text(cake, R.id.sp));
        assertEquals("Rs. 90/-", text(cake, R.id.mrp));
        cake.findViewById(R.id.increase).performClick();
        // One tap on increase makes the quantity 2, so the price shown is 2 × 75 = 150.
        assertEquals("Rs. 150/-", text(cake, R.id.sp));

        cake.findViewById(R.id.plthso).performClick();
        // The cart-count pref reaching "1" marks the add as finished, so the recorded request is
        // read only after that.
        assertTrue(Host.waitFor(() -> "1".equals(Host.pref("nofitem", "nofitem")), 5000));
        WebStub.Recorded added = request("/android/addtocart.php");
        assertEquals("P1", added.fields.get("pi"));
        assertEquals("SP1", added.fields.get("si"));
        assertEquals("1kg", added.fields.get("op"));
        // qn carries the quantity raised above, not the option index.
        assertEquals("2", added.fields.get("qn"));
        assertEquals("1 items in your cart",
                ((TextView) products.findViewById(R.id.actionbar_notifcation_textview)).getText().toString());
    }
}
