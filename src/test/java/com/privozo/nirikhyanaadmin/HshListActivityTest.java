/*
 * Tests the sub-category screen for the category passed as "shd". setUp writes three catgorz
 * documents, and only C1 matches both Doctors and the stored location. C2 has a different category
 * and C3 a different location, so exactly one tile is expected. Tapping it must start
 * SrvListActivity, with the category as "mhd" and the tile's name as "shd".
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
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

/** A category tile's screen: the sub-categories of that category, and a tile opens its providers. */
@RunWith(RobolectricTestRunner.class)
public class HshListActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        category("C1", "Brahmapur", "Doctors", "Cardiology");
        category("C2", "Brahmapur", "Lab Tests", "Blood Test");
        category("C3", "Cuttack", "Doctors", "Dental");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    /**
     * Each document also stores its own id and has stat set to "Open".
     */
    private static void category(String id, String loc, String cat, String nms) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("id", id);
        doc.put("loc", loc);
        doc.put("cat", cat);
        doc.put("nms", nms);
        doc.put("stat", "Open");
        FirebaseFirestore.getInstance().collection("catgorz").document(id).set(doc);
    }

    @Test
    public void listsTheSubCategoriesHereAndATileOpensItsProviders() throws Exception {
        HshListActivity list = Robolectric.buildActivity(HshListActivity.class,
                new Intent().putExtra("shd", "Doctors")).setup().get();
        RecyclerView tiles = list.findViewById(R.id.recyclerViewht);
        // The test waits for any tile and then requires exactly one, so a wrong filter fails at
        // the assert.
        assertTrue(Host.waitFor(() -> tiles.getAdapter().getItemCount() > 0, 5000));
        assertEquals(1, tiles.getAdapter().getItemCount());

        tiles.measure(0, 0);
        // Measuring and laying out creates the view holder that is clicked next.
        tiles.layout(0, 0, 480, 800);
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rankim).performClick();
        Intent next = Host.nextStarted();
        // Intents started earlier are skipped until the providers screen appears.
        while (!SrvListActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        assertEquals("Doctors", next.getStringExtra("mhd"));
        assertEquals("Cardiology", next.getStringExtra("shd"));
    }
}
