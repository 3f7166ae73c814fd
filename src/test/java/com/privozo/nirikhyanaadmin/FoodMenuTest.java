/*
 * Tests the store menu activity against reply files that each test writes to its own temporary
 * folder. setUp serves a menu with two headings and a sub-menu with one item. Each test builds
 * Food_Menu with a seller name and a seller id, then waits on its two RecyclerViews: the strip of
 * menu headings and the list of items. The tests cover the first load and a heading tap, two quick
 * changes of the switch, and a back press while the cart holds an item.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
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

/** A store banner's menu: the seller's menu from the server, a menu tap reloads its items, and back with a cart. */
@RunWith(RobolectricTestRunner.class)
public class FoodMenuTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards, and Host.serve points the web stub
     * at its root.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        // The menu reply has two entries, so the strip is expected to hold exactly 2 rows.
        Host.serve(web.getRoot().toPath(), "android/Food_Menu.php",
                "[{\"itmhd\": \"Starters\", \"itmim\": \"s.png\", \"opcl\": \"Open\"},"
                        + " {\"itmhd\": \"Main Course\", \"itmim\": \"m.png\", \"opcl\": \"Open\"}]");
        Host.serve(web.getRoot().toPath(), "android/Food_Sub_Menu.php",
                "[{\"itmsubhd\": \"Paneer Tikka\", \"itmprc\": \"120\", \"itmcud\": \"I1\","
                        + " \"itmtyp\": \"Veg\", \"selcl\": \"Open\"}]");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    /** The last request to path: Food_Menu sends its two requests at once, so they may arrive in either order. */
    private static WebStub.Recorded lastRequest(String path) {
        // Each match overwrites last, so the loop ends with the newest request to that path, or
        // with null when there was none.
        WebStub.Recorded last = null;
        for (WebStub.Recorded r : WebStub.requests()) {
            if (r.path.equals(path)) last = r;
        }
        return last;
    }

    @Test
    public void listsTheSellersMenuAndATapReloadsThatMenusItems() throws Exception {
        Food_Menu menu = Robolectric.buildActivity(Food_Menu.class,
                new Intent().putExtra("sela", "Spice Hut").putExtra("slrd", "S7")).setup().get();
        RecyclerView strip = menu.findViewById(R.id.recyclerView);
        RecyclerView items = menu.findViewById(R.id.recyclerViews);
        // Both counts are awaited together because the menu request and the sub-menu request are
        // sent together and can finish in either order.
        assertTrue(Host.waitFor(() -> strip.getAdapter().getItemCount() == 2
                && items.getAdapter().getItemCount() == 1, 5000));
        assertEquals("S7", lastRequest("/android/Food_Menu.php").fields.get("slrid"));

        // Measuring and laying out in a 480×800 box creates the view holders, and without this
        // findViewHolderForAdapterPosition returns null.
        strip.measure(0, 0);
        strip.layout(0, 0, 480, 800);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The wait polls for a sub-menu request whose cati equals the tapped heading "Starters",
        // so the sub-menu request sent while the screen opened cannot satisfy it.
        assertTrue(Host.waitFor(() -> "Starters".equals(lastRequest("/android/Food_Sub_Menu.php").fields.get("cati"))
                && items.getAdapter().getItemCount() == 1, 5000));
        // The tap's request must still carry the seller id from the intent, here as field "si"
        // rather than "slrid".
        assertEquals("S7", lastRequest("/android/Food_Sub_Menu.php").fields.get("si"));
    }

    @Test
    public void theVegSwitchFlippedTwiceBeforeTheItemsCameListsEachItemOnce() throws Exception {
        Food_Menu menu = Robolectric.buildActivity(Food_Menu.class,
                new Intent().putExtra("sela", "Spice Hut").putExtra("slrd", "S7")).setup().get();
        ((CompoundButton) menu.findViewById(R.id.top_opt)).setChecked(true);
        ((CompoundButton) menu.findViewById(R.id.top_opt)).setChecked(false);
        RecyclerView items = menu.findViewById(R.id.recyclerViews);
        // Three sub-menu requests are expected: one while opening and one for each of the two
        // switch changes.
        assertTrue(Host.waitFor(() -> WebStub.requests().stream().filter(r -> r.path.equals("/android/Food_Sub_Menu.php")).count() == 3
                && items.getAdapter().getItemCount() > 0, 5000));
        // A condition that is never true turns waitFor into a plain 500 ms pump of the looper,
        // which gives late replies time to arrive.
        Host.waitFor(() -> false, 500);
        // Only one item is served, so a count above 1 would mean that items from more than one
        // reply were added to the same list.
        assertEquals(1, items.getAdapter().getItemCount());
    }

    @Test
    public void backWithItemsInTheCartAsksFirstAndItsOkEmptiesTheCartForTheFoodHome() throws Exception {
        Food_Menu menu = Robolectric.buildActivity(Food_Menu.class,
                new Intent().putExtra("sela", "Spice Hut").putExtra("slrd", "S7")).setup().get();
        // The cart preferences are written after the activity is built, and the back press reads
        // them.
        Host.prefs("forderids", "forderids", "FD9");
        Host.prefs("fnofitem", "fnofitem", "1");
        menu.onBackPressed();
        // The activity is not finishing because the back press showed a confirmation dialog
        // instead of closing the screen.
        assertFalse(menu.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = Host.nextStarted();
        // Other started intents are skipped until the food home appears, and nextStarted returns
        // null once the queue is empty.
        while (!FMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        // The cart counts as emptied when the stored order id has been removed.
        assertNull(Host.pref("forderids", "forderids"));
        assertTrue(menu.isFinishing());
    }
}
