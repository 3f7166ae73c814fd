package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** AddServices lists the service categories (catgorz) of the stored location, live. */
@RunWith(RobolectricTestRunner.class)
public class AddServicesTest {
    private FirebaseFirestore db;

    @Before
    public void setUp() {
        FirebaseFirestore.reloadFromDataFile();
        db = FirebaseFirestore.getInstance();
        RuntimeEnvironment.getApplication().getSharedPreferences("lOcNam", Context.MODE_PRIVATE)
                .edit().putString("lOcNam", "Brahmapur").commit();
        category("c1", "Brahmapur", "Doctor");
        category("c2", "Brahmapur", "Ambulance");
        category("c3", "Cuttack", "Lab");
    }

    private void category(String id, String loc, String name) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("id", id);
        doc.put("loc", loc);
        doc.put("nms", name);
        db.collection("catgorz").document(id).set(doc);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheLocationsCategoriesAndFollowsWritesAndDeletes() {
        ActivityController<AddServices> controller = Robolectric.buildActivity(AddServices.class).setup();
        idle();
        RecyclerView list = controller.get().findViewById(R.id.dtcon);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(2, list.getAdapter().getItemCount());

        category("c4", "Brahmapur", "Nursing");
        idle();
        assertEquals(3, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Doctor", ((TextView) first.itemView.findViewById(R.id.rankt)).getText().toString());
        first.itemView.findViewById(R.id.del).performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());

        controller.pause().stop();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
