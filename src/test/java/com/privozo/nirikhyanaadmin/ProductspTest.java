/*
 * Exercises the Productsp screen with the helpers of ProductsTest. setUp serves a page whose first
 * row has two options and whose second row has none, registers the code and cart replies, and
 * builds the screen, so each test starts with its list already loading. One test checks the first
 * option's prices and the fields of an add. The other checks the fallback prices of a row without
 * options, and a doubled quantity.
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

import com.privozo.webstub.WebStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A shop home category's products: a row's option prices, and adding the row tapped. */
@RunWith(RobolectricTestRunner.class)
public class ProductspTest {
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    /**
     * Built anew in setUp for each test.
     */
    private Productsp products;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        // Row 0 has options 500g and 1kg at 40/50 and 75/90. Row 1 has "NA" in options, prices and
        // MRPs.
        Host.serve(web.getRoot().toPath(), "android/productspnw.php", page(row("P1", "Chicken", "500g,1kg", "40,75", "50,90"),
                row("P2", "Eggs", "NA", "NA", "NA")));
        Host.serve(web.getRoot().toPath(), "android/codz.php", "[{\"taip\": \"OD77\"}]");
        Host.serve(web.getRoot().toPath(), "android/addtocart.php", "[{\"stat\": \"Success\"}]");
        products = Robolectric.buildActivity(Productsp.class,
                new Intent().putExtra("mhd", "Meat").putExtra("hd", "Chicken")).setup().get();
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    @Test
    public void showsTheOptionsMrpAndAddsTheRowTapped() throws Exception {
        View chicken = rowView(products.findViewById(R.id.recyclerview), 0);
        // No option has been picked, so the first option's price 40 and MRP 50 are shown.
        assertEquals("Rs. 40/-", text(chicken, R.id.sp));
        assertEquals("Rs. 50/-", text(chicken, R.id.mrp));
        chicken.findViewById(R.id.plthso).performClick();
        assertTrue(Host.waitFor(() -> "1".equals(Host.pref("nofitem", "nofitem")), 5000));
        // The code request posts the product code as q, besides the cart add.
        assertEquals("P1", request("/android/codz.php").fields.get("q"));
        WebStub.Recorded added = request("/android/addtocart.php");
        assertEquals("P1", added.fields.get("pi"));
        assertEquals("SP1", added.fields.get("si"));
        // The default option's label is sent, not its index.
        assertEquals("500g", added.fields.get("op"));
    }

    @Test
    public void aProductWithoutOptionsShowsItsPriceAndAdds() throws Exception {
        View eggs = rowView(products.findViewById(R.id.recyclerview), 1);
        // With "NA" options the row shows sprcu 45 as its price and prcu 60 as its MRP.
        assertEquals("Rs. 45/-", text(eggs, R.id.sp));
        assertEquals("Rs. 60/-", text(eggs, R.id.mrp));
        eggs.findViewById(R.id.increase).performClick();
        // Quantity 2 gives 2 × 45 = 90.
        assertEquals("Rs. 90/-", text(eggs, R.id.sp));
        eggs.findViewById(R.id.plthso).performClick();
        // Waits for the cart request itself rather than for the cart-count pref.
        assertTrue(Host.waitFor(() -> request("/android/addtocart.php") != null, 5000));
        WebStub.Recorded added = request("/android/addtocart.php");
        assertEquals("P2", added.fields.get("pi"));
        // "NA" is posted as the option when the product has none.
        assertEquals("NA", added.fields.get("op"));
        assertEquals("2", added.fields.get("qn"));
    }
}
