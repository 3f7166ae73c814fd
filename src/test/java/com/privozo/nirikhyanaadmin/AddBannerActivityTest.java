/*
 * Robolectric test of AddBannerActivity against Firestore's adban collection. A Cuttack banner is
 * seeded so the test can show that the screen lists only the banners of the stored location,
 * Brahmapur. The test then fills and saves the form, checks the saved fields, and deletes the new
 * row. The main looper is drained with idle() after each step whose result arrives asynchronously.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** AddBannerActivity adds a banner (adban) for the stored location, lists that location's banners and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class AddBannerActivityTest {
    private FirebaseFirestore db;

    @Before
    public void setUp() {
        FirebaseFirestore.reloadFromDataFile();
        db = FirebaseFirestore.getInstance();
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        Map<String, Object> other = new HashMap<>();
        other.put("id", "BN9");
        other.put("loc", "Cuttack");
        other.put("codu", "Elsewhere");
        // BN9 belongs to another location, so it must stay out of the list and survive the delete;
        // that is why the final count of the whole collection is 1.
        db.collection("adban").document("BN9").set(other);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsABannerForTheLocationListsItAndDeletesIt() {
        AddBannerActivity screen = Robolectric.buildActivity(AddBannerActivity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.dtcon);
        // Zero rows even though BN9 exists shows that the list is filtered by location.
        assertEquals(0, list.getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.codu)).setText("Fresh Mart");
        ((EditText) screen.findViewById(R.id.cuds)).setText("S12");
        ((EditText) screen.findViewById(R.id.cati)).setText("Services");
        ((Spinner) screen.findViewById(R.id.cnstyp)).setSelection(1);
        screen.findViewById(R.id.don).performClick();
        idle();

        List<DocumentSnapshot> saved = db.collection("adban").whereEqualTo("loc", "Brahmapur")
                .get().getResult().getDocuments();
        assertEquals(1, saved.size());
        // Spinner position 1 is saved as typ "Multi", and stat comes out as "Open" although the
        // form has no field for it.
        assertEquals("Multi", saved.get(0).getString("typ"));
        assertEquals("Services", saved.get(0).getString("cati"));
        assertEquals("Open", saved.get(0).getString("stat"));

        // RecyclerView only creates view holders after measure and layout; without these calls
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Fresh Mart", ((TextView) row.itemView.findViewById(R.id.rank)).getText().toString());
        row.itemView.findViewById(R.id.del).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        // Only BN9 is left, so the delete removed the Brahmapur banner's document as well as its
        // row.
        assertEquals(1, db.collection("adban").get().getResult().size());
    }
}
