/*
 * Tests that the Fruits category tile opens the fruit home, and that this home lists only the
 * banners that match both its category and the stored location. setUp writes one category document
 * and three banner documents. Only B1 is Fruits at the stored location, while B2 differs by
 * category and B3 by location. The test mounts the tile adapter in a plain Activity, taps the
 * tile's image, and then builds the activity from the intent the tap started.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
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

/**
 * The Fruits shop home, opened from its category tile (CtgRecyclerViewAdapterfd, which nothing in
 * the code hosts, so the test hosts it): it shows the banners of its own category and location.
 */
@RunWith(RobolectricTestRunner.class)
public class FruitMainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        doc("catgf", "C1", "nms", "Fruits", "stat", "Open");
        doc("Bannergr", "B1", "cati", "Fruits", "loc", "Brahmapur", "stat", "Open");
        doc("Bannergr", "B2", "cati", "Vegetables", "loc", "Brahmapur", "stat", "Open");
        doc("Bannergr", "B3", "cati", "Fruits", "loc", "Cuttack", "stat", "Open");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    /**
     * fields alternates keys and values, so an odd count makes fields[i + 1] throw on the last
     * key.
     */
    private static void doc(String collection, String id, String... fields) {
        Map<String, Object> doc = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) doc.put(fields[i], fields[i + 1]);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(doc);
    }

    @Test
    public void theFruitsTileOpensTheFruitsHomeWithTheBannersOfFruitsAtTheStoredLocation() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView tiles = new RecyclerView(host);
        tiles.setLayoutManager(new LinearLayoutManager(host));
        CtgRecyclerViewAdapterfd adapter = new CtgRecyclerViewAdapterfd(
                FirebaseFirestore.getInstance().collection("catgf"), rank -> { }, host);
        tiles.setAdapter(adapter);
        host.setContentView(tiles);
        adapter.startListening();
        // Exactly one tile is expected, one for the single catgf document.
        assertTrue(Host.waitFor(() -> adapter.getItemCount() == 1, 5000));
        tiles.measure(0, 0);
        // A layout pass is needed before any view holder exists to click.
        tiles.layout(0, 0, 480, 800);
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rankim).performClick();
        Intent next = Host.nextStarted();
        assertEquals(FruitMainActivity.class.getName(), next.getComponent().getClassName());

        // The activity is built from the tile's own intent, so whatever extras the tile set decide
        // which banners are shown.
        FruitMainActivity fruits = Robolectric.buildActivity(FruitMainActivity.class, next).setup().get();
        RecyclerView banners = fruits.findViewById(R.id.recyclerViewbnr);
        // The test first waits for any row and then requires exactly one, so a filter that also
        // let B2 or B3 through fails the assert instead of timing out.
        assertTrue(Host.waitFor(() -> banners.getAdapter().getItemCount() > 0, 5000));
        assertEquals(1, banners.getAdapter().getItemCount());
    }
}
