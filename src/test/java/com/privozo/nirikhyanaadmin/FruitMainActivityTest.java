package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The Fruits shop home shows the banners of its own category and location. */
@RunWith(RobolectricTestRunner.class)
public class FruitMainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        banner("B1", "Fruits", "Brahmapur");
        banner("B2", "Vegetables", "Brahmapur");
        banner("B3", "Fruits", "Cuttack");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    private static void banner(String id, String cati, String loc) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("cati", cati);
        doc.put("loc", loc);
        doc.put("stat", "Open");
        FirebaseFirestore.getInstance().collection("Bannergr").document(id).set(doc);
    }

    @Test
    public void showsTheBannersOfFruitsAtTheStoredLocation() throws Exception {
        FruitMainActivity fruits = Robolectric.buildActivity(FruitMainActivity.class).setup().get();
        RecyclerView banners = fruits.findViewById(R.id.recyclerViewbnr);
        assertTrue(Host.waitFor(() -> banners.getAdapter().getItemCount() > 0, 5000));
        assertEquals(1, banners.getAdapter().getItemCount());
    }
}
