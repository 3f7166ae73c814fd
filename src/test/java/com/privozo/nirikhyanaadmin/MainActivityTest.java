/*
 * Tests the admin home, which opens with a user, a role, a location and an open order id already
 * in preferences. setUp writes categories for two locations, one banner and one news item before
 * building MainActivity. rows reads the item count of a list by its view id. The tests check what
 * each list holds, that logout clears the stored user and order, and which screen each banner type
 * opens.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import com.privozo.webstub.WebStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The admin home: its lists from the database, and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        Host.prefs("NmDetails", "Naam", "Asha");
        Host.prefs("lOcId", "lOcId", "Admin");
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        Host.prefs("orderids", "orderids", "OD12");
        // CT2 belongs to another location, so the category list is expected to show only CT1.
        doc("catgorz", "CT1", "loc", "Brahmapur", "cat", "", "nms", "Doctors");
        doc("catgorz", "CT2", "loc", "Cuttack", "cat", "", "nms", "Lab Tests");
        doc("adban", "BN1", "loc", "Brahmapur", "cati", "Services", "typ", "Multi");
        doc("adnews", "NW1", "titl", "Vaccination camp", "nwsnm", "Camp");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void doc(String collection, String id, String... fields) {
        Map<String, Object> doc = new HashMap<>();
        // This helper also stores an id field equal to the document id, which the other tests'
        // helpers do not.
        doc.put("id", id);
        for (int i = 0; i < fields.length; i += 2) doc.put(fields[i], fields[i + 1]);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(doc);
    }

    private int rows(int list) {
        return ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount();
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    @Test
    public void showsTheLocationsCategoriesItsServiceBannersAndAllNewsAndATileOpensItsCategory() throws Exception {
        // Only the category list is awaited, and the banner and news lists are read right after
        // it.
        assertTrue(Host.waitFor(() -> rows(R.id.recyclerViewht) == 1, 5000));
        assertEquals(1, rows(R.id.recyclerViewad));
        assertEquals(1, rows(R.id.recyclerViewNw));

        RecyclerView categories = home.findViewById(R.id.recyclerViewht);
        categories.measure(0, 0);
        categories.layout(0, 0, 480, 800);
        // The click goes to the rankim image inside the tile.
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rankim).performClick();
        Intent next = Host.nextStarted();
        // The home may start other screens while it opens, so intents are skipped until the
        // category screen appears.
        while (!HshListActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        assertEquals("Doctors", next.getStringExtra("shd"));
    }

    @Test
    public void logoutClearsTheStoredUserAndOrderAndReturnsToTheStart() throws Exception {
        home.findViewById(R.id.menuicon).performClick();
        Intent next = Host.nextStarted();
        // The null check stops the loop when the queue runs out, and the assert below then fails
        // on its own.
        while (next != null && !SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Logout must remove the email, the role, the location and the order id.
        assertNull(Host.pref("EmDetails", "eMailId"));
        assertNull(Host.pref("lOcId", "lOcId"));
        assertNull(Host.pref("lOcNam", "lOcNam"));
        assertNull(Host.pref("orderids", "orderids"));
    }

    private void tapBanner(int position) {
        RecyclerView ads = home.findViewById(R.id.recyclerViewad);
        // Scrolling first makes the holder at that position exist after the layout pass.
        ads.scrollToPosition(position);
        ads.measure(0, 0);
        ads.layout(0, 0, 480, 800);
        ads.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rankim).performClick();
    }

    @Test
    public void aBannerTapOpensTheScreenOfItsTypeUnlessItIsClosed() throws Exception {
        // BN1 is written again with full fields. The four banners map by type: Multi opens
        // SrvListActivity with codu as mhd and cuds as shd, Store opens Food_Menu with codu as
        // sela and cuds as slrd, and Single opens SingleItemView with codu and with cuds as slrd.
        doc("adban", "BN1", "loc", "Brahmapur", "cati", "Services", "stat", "Open", "typ", "Multi", "codu", "Repairs", "cuds", "Plumbers");
        doc("adban", "BN2", "loc", "Brahmapur", "cati", "Services", "stat", "Open", "typ", "Store", "codu", "Fresh Mart", "cuds", "S12");
        doc("adban", "BN3", "loc", "Brahmapur", "cati", "Services", "stat", "Open", "typ", "Single", "codu", "I7", "cuds", "S12");
        doc("adban", "BN4", "loc", "Brahmapur", "cati", "Services", "stat", "Closed", "typ", "Store", "codu", "Shut", "cuds", "S13");
        assertTrue(Host.waitFor(() -> rows(R.id.recyclerViewad) == 4, 5000));
        // The queue is drained so that each tap's nextStarted returns the screen that tap opened.
        while (Host.nextStarted() != null) {
            // drops the screens the home started while opening
        }

        tapBanner(0);
        Intent multi = Host.nextStarted();
        assertEquals(SrvListActivity.class.getName(), multi.getComponent().getClassName());
        assertEquals("Repairs", multi.getStringExtra("mhd"));
        assertEquals("Plumbers", multi.getStringExtra("shd"));

        tapBanner(1);
        Intent store = Host.nextStarted();
        assertEquals(Food_Menu.class.getName(), store.getComponent().getClassName());
        assertEquals("Fresh Mart", store.getStringExtra("sela"));
        assertEquals("S12", store.getStringExtra("slrd"));

        tapBanner(2);
        Intent single = Host.nextStarted();
        assertEquals(SingleItemView.class.getName(), single.getComponent().getClassName());
        assertEquals("I7", single.getStringExtra("codu"));
        assertEquals("S12", single.getStringExtra("slrd"));

        tapBanner(3);
        // The Closed store banner starts nothing and shows only the closed toast.
        assertNull(Host.nextStarted());
        assertEquals("Sorry!!! We're Closed Right Now", ShadowToast.getTextOfLatestToast());
    }
}
