/*
 * Tests SingleItemView built directly with product code PR5 and seller S7. setUp seeds the town
 * and replies for product details, the order id and add-to-cart; a test that serves the same path
 * again before open replaces the reply. open waits until the product name arrives, so every check
 * runs on a loaded product. Tests then inspect the displayed fields, the fields WebStub recorded
 * per request, option colouring, the search dialog, the login redirect and the photo-cake upload.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** A single-item banner's product: its details from the server, and adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
public class SingleItemViewTest {
    /**
     * Holds the reply files; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    /**
     * The screen under test, set by open or built directly in a test.
     */
    private SingleItemView item;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        // Price 45 with NA for all options, so the item shows " Rs. 45/-" and no option rows.
        Host.serve(web.getRoot().toPath(), "android/product_desc.php",
                "[{\"psp\": \"45\", \"ptp\": \"Grocery\", \"pstp\": \"Rice\", \"opo\": \"NA\", \"oposp\": \"NA\","
                        + " \"opomrp\": \"NA\", \"qim\": \"r.png\", \"pmrp\": \"50\", \"pbr\": \"Golden\","
                        + " \"pslr\": \"Mega Mart\", \"pnm\": \"Basmati Rice\"}]");
        // OD77 must come back as the oi field of the add request and as the orderids preference.
        Host.serve(web.getRoot().toPath(), "android/codz.php", "[{\"taip\": \"OD77\"}]");
        Host.serve(web.getRoot().toPath(), "android/addtocart.php", "[{\"stat\": \"Success\"}]");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    private void open() throws Exception {
        // The codu and slrd extras are sent as the q and w fields of product_desc.php.
        item = Robolectric.buildActivity(SingleItemView.class,
                new Intent().putExtra("codu", "PR5").putExtra("slrd", "S7")).setup().get();
        TextView name = item.findViewById(R.id.prn);
        // Waiting on the name ensures the product reply is applied before any test reads or
        // clicks.
        assertTrue(Host.waitFor(() -> "Basmati Rice".equals(name.getText().toString()), 5000));
    }

    /**
     * Returns the first recorded request to the path, or null; recorded paths start with a slash.
     */
    private static WebStub.Recorded request(String path) {
        for (WebStub.Recorded r : WebStub.requests()) {
            if (r.path.equals(path)) return r;
        }
        return null;
    }

    @Test
    public void showsTheProductOfTheBanner() throws Exception {
        open();
        assertEquals(" Rs. 45/-", ((TextView) item.findViewById(R.id.usecoupon)).getText().toString());
        assertEquals("Golden", ((TextView) item.findViewById(R.id.rank)).getText().toString());
        assertEquals("Mega Mart", ((TextView) item.findViewById(R.id.sellabel)).getText().toString());
        WebStub.Recorded asked = request("/android/product_desc.php");
        assertEquals("PR5", asked.fields.get("q"));
        assertEquals("S7", asked.fields.get("w"));
    }

    @Test
    public void searchListsTheSuggestionsThatFollowARowWithoutOne() throws Exception {
        // The first row has only nms and no taip; the list must skip it and still show the next
        // row's taip.
        Host.serve(web.getRoot().toPath(), "android/search_rest.php",
                "[{\"nms\": \"Rice\"}, {\"taip\": \"Basmati Rice\"}]");
        open();
        item.loadToolBarSearch();
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_tool_search)).setText("bas");
        ListView suggestions = search.findViewById(R.id.list_search);
        // Typing "bas" triggers the search; the wait needs both the recorded request and exactly
        // one suggestion.
        assertTrue(Host.waitFor(() -> request("/android/search_rest.php") != null
                && suggestions.getAdapter().getCount() == 1, 5000));
        assertEquals("Basmati Rice", suggestions.getAdapter().getItem(0));
    }

    @Test
    public void anOptionPickedBeforeTheListScrolledTurnsBackWhenAnotherIsPicked() throws Exception {
        // Five options with comma-separated names, prices and MRPs, one value per option.
        Host.serve(web.getRoot().toPath(), "android/product_desc.php",
                "[{\"psp\": \"40\", \"ptp\": \"Grocery\", \"pstp\": \"Rice\", \"opo\": \"250g,500g,1kg,2kg,5kg\", \"oposp\": \"25,40,75,140,340\","
                        + " \"opomrp\": \"30,50,90,170,400\", \"qim\": \"r.png\", \"pmrp\": \"50\", \"pbr\": \"Golden\","
                        + " \"pslr\": \"Mega Mart\", \"pnm\": \"Basmati Rice\"}]");
        open();
        RecyclerView options = item.findViewById(R.id.optionlist);
        options.measure(0, 0);
        // At 100 px tall, only the first rows are bound, so the fifth option has no view holder
        // yet.
        options.layout(0, 0, 480, 100);
        TextView first = options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameTxt);
        first.performClick();
        // Scrolling and a new layout bind position 4. Clicking it must take the green colour off
        // the first option, which was picked while still on screen.
        options.scrollToPosition(4);
        options.measure(0, 0);
        options.layout(0, 0, 480, 100);
        options.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.nameTxt).performClick();
        assertNotEquals(item.getResources().getColor(R.color.green), first.getCurrentTextColor());
    }

    @Test
    public void addToCartWithNoStoredEmailOpensTheLogin() throws Exception {
        open();
        item.findViewById(R.id.plthso).performClick();
        // Drains started intents until the login one; if none is left, next becomes null and the
        // loop throws NullPointerException.
        Intent next = Host.nextStarted();
        while (!LoginActivityOnce.class.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        // Without a stored email, no add-to-cart request is sent.
        assertNull(request("/android/addtocart.php"));
    }

    @Test
    public void addToCartGetsAnOrderIdAndAddsTheProductToIt() throws Exception {
        // With an email stored, the add goes ahead and the email is sent as us.
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        open();
        item.findViewById(R.id.plthso).performClick();
        assertTrue(Host.waitFor(() -> "1".equals(Host.pref("nofitem", "nofitem")), 5000));
        WebStub.Recorded added = request("/android/addtocart.php");
        assertEquals("admin@example.com", added.fields.get("us"));
        assertEquals("OD77", added.fields.get("oi"));
        assertEquals("PR5", added.fields.get("pi"));
        assertEquals("S7", added.fields.get("si"));
        // The order id from codz.php is kept for the cart, and the bar text counts one item.
        assertEquals("OD77", Host.pref("orderids", "orderids"));
        assertEquals("1 items in your cart",
                ((TextView) item.findViewById(R.id.actionbar_notifcation_textview)).getText().toString());
    }

    @Test
    public void aPhotoCakeOpensTheImageChooserAndAddsThePickedImage() throws Exception {
        // The type Party Cakes with the subtype Photo Cakes makes imageView open an image chooser,
        // and the add goes to addtocartP.php.
        Host.serve(web.getRoot().toPath(), "android/product_desc.php",
                "[{\"psp\": \"450\", \"ptp\": \"Party Cakes\", \"pstp\": \"Photo Cakes\", \"opo\": \"NA\","
                        + " \"oposp\": \"NA\", \"opomrp\": \"NA\", \"qim\": \"c.png\", \"pmrp\": \"500\","
                        + " \"pbr\": \"Bakers\", \"pslr\": \"Cake Hut\", \"pnm\": \"Basmati Rice\"}]");
        Host.serve(web.getRoot().toPath(), "android/addtocartP.php", "[{\"stat\": \"Success\"}]");
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        open();
        item.findViewById(R.id.imageView).performClick();
        // The chooser wraps the actual pick intent in EXTRA_INTENT.
        Intent chooser = shadowOf(item).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG is registered for the content URI so the screen can read image bytes; the
        // img field must not be empty.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(item.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picked URI as the result of the chooser request.
        shadowOf(item).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        ((EditText) item.findViewById(R.id.msg)).setText("Happy Birthday");
        item.findViewById(R.id.plthso).performClick();
        assertTrue(Host.waitFor(() -> "1".equals(Host.pref("nofitem", "nofitem")), 5000));
        WebStub.Recorded added = request("/android/addtocartP.php");
        assertEquals("PR5", added.fields.get("pi"));
        assertEquals("Happy Birthday", added.fields.get("ms"));
        assertFalse(added.fields.get("img").isEmpty());
    }

    @Test
    public void aPhotoCakeWithAMessageButNoPhotoAsksForThePhoto() throws Exception {
        Host.serve(web.getRoot().toPath(), "android/product_desc.php",
                "[{\"psp\": \"450\", \"ptp\": \"Party Cakes\", \"pstp\": \"Photo Cakes\", \"opo\": \"NA\","
                        + " \"oposp\": \"NA\", \"opomrp\": \"NA\", \"qim\": \"c.png\", \"pmrp\": \"500\","
                        + " \"pbr\": \"Bakers\", \"pslr\": \"Cake Hut\", \"pnm\": \"Basmati Rice\"}]");
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        open();
        ((EditText) item.findViewById(R.id.msg)).setText("Happy Birthday");
        // A message without a picked photo is refused with a toast before any request.
        item.findViewById(R.id.plthso).performClick();
        assertEquals("Pick The Photo For The Cake", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlusButtonWaitsForThePrice() throws Exception {
        // With the stub stopped no price arrives, so the plus button must leave the quantity at 1.
        WebStub.stop();
        item = Robolectric.buildActivity(SingleItemView.class,
                new Intent().putExtra("codu", "PR5").putExtra("slrd", "S7")).setup().get();
        item.findViewById(R.id.increase).performClick();
        assertEquals("1", ((TextView) item.findViewById(R.id.spinner)).getText().toString());
    }
}
