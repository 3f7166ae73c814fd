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
        doc("catgorz", "CT1", "loc", "Brahmapur", "cat", "", "nms", "Doctors");
        doc("catgorz", "CT2", "loc", "Cuttack", "cat", "", "nms", "Lab Tests");
        doc("adban", "BN1", "loc", "Brahmapur", "cati", "Services", "typ", "Multi");
        doc("adnews", "NW1", "titl", "Vaccination camp", "nwsnm", "Camp");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void doc(String collection, String id, String... fields) {
        Map<String, Object> doc = new HashMap<>();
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
        assertTrue(Host.waitFor(() -> rows(R.id.recyclerViewht) == 1, 5000));
        assertEquals(1, rows(R.id.recyclerViewad));
        assertEquals(1, rows(R.id.recyclerViewNw));

        RecyclerView categories = home.findViewById(R.id.recyclerViewht);
        categories.measure(0, 0);
        categories.layout(0, 0, 480, 800);
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rankim).performClick();
        Intent next = Host.nextStarted();
        while (!HshListActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        assertEquals("Doctors", next.getStringExtra("shd"));
    }

    @Test
    public void logoutClearsTheStoredUserAndOrderAndReturnsToTheStart() throws Exception {
        home.findViewById(R.id.menuicon).performClick();
        Intent next = Host.nextStarted();
        while (next != null && !SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertNull(Host.pref("EmDetails", "eMailId"));
        assertNull(Host.pref("lOcId", "lOcId"));
        assertNull(Host.pref("lOcNam", "lOcNam"));
        assertNull(Host.pref("orderids", "orderids"));
    }
}
