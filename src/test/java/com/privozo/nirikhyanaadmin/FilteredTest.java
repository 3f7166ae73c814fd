/*
 * Serves filtered.php a page of two products built with the ProductsTest helpers, Atta with two
 * options and Salt with none, and serves addtocart.php a Success reply. The test opens Filtered
 * for a brand and checks the option's MRP and the shown prices of the product without options. It
 * then raises that product's quantity once, adds it to the cart, and checks the nofitem pref and
 * the fields sent.
 */
package com.privozo.nirikhyanaadmin;

import static com.privozo.nirikhyanaadmin.ProductsTest.page;
import static com.privozo.nirikhyanaadmin.ProductsTest.request;
import static com.privozo.nirikhyanaadmin.ProductsTest.row;
import static com.privozo.nirikhyanaadmin.ProductsTest.rowView;
import static com.privozo.nirikhyanaadmin.ProductsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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

/** A brand's filtered products: an option's MRP, and a product without options shown and added. */
@RunWith(RobolectricTestRunner.class)
public class FilteredTest {
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        Host.prefs("orderids", "orderids", "OD77");
        // Atta has options 1kg and 5kg with the comma-separated values 40,190 and 50,220; Salt has
        // NA in those three places.
        Host.serve(web.getRoot().toPath(), "android/filtered.php", page(row("P1", "Atta", "1kg,5kg", "40,190", "50,220"),
                row("P2", "Salt", "NA", "NA", "NA")));
        Host.serve(web.getRoot().toPath(), "android/addtocart.php", "[{\"stat\": \"Success\"}]");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    @Test
    public void showsAnOptionsMrpAndAddsAProductWithoutOptions() throws Exception {
        Filtered filtered = Robolectric.buildActivity(Filtered.class,
                new Intent().putExtra("mhd", "Grocery").putExtra("hd", "Atta").putExtra("type", "Golden"))
                .setup().get();
        RecyclerView list = filtered.findViewById(R.id.recyclerview);
        // Rs. 50/- is the first of Atta's 50,220 values.
        assertEquals("Rs. 50/-", text(rowView(list, 0), R.id.mrp));
        View salt = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Rs. 45/-", text(salt, R.id.sp));
        assertEquals("Rs. 60/-", text(salt, R.id.mrp));
        // One increase doubles the price: 2 x 45 gives Rs. 90/-.
        salt.findViewById(R.id.increase).performClick();
        assertEquals("Rs. 90/-", text(salt, R.id.sp));
        salt.findViewById(R.id.plthso).performClick();
        // nofitem becomes 1 once the addtocart reply is handled, so the wait only ends after the
        // add.
        assertTrue(Host.waitFor(() -> "1".equals(Host.pref("nofitem", "nofitem")), 5000));
        WebStub.Recorded added = request("/android/addtocart.php");
        // pi is the product id, op stays NA for a product without options, and qn is 2 after the
        // single increase from 1.
        assertEquals("P2", added.fields.get("pi"));
        assertEquals("NA", added.fields.get("op"));
        assertEquals("2", added.fields.get("qn"));
    }
}
