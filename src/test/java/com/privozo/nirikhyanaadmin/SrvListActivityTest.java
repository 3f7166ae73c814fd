/*
 * Checks SrvListActivity under Robolectric against two provider documents in the srvproz
 * collection, one per service category. Started for the Doctors category, the list must show only
 * the matching provider. Clicking that row must start SrvRegActivity with the provider's name, id,
 * price, tx and category as extras. Host.start runs before each test, ahead of the seeding, and
 * WebStub.stop runs after it.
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

/** A service banner's provider list: the providers of that service, and a row opens its booking. */
@RunWith(RobolectricTestRunner.class)
public class SrvListActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Only P1 is in the Doctors category the test asks for, and P2 in Lab Tests must be left
        // out, which the exact count of 1 below checks.
        provider("P1", "Dr. Rao", "Doctors");
        provider("P2", "City Lab", "Lab Tests");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    private static void provider(String id, String nms, String scat) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("id", id);
        doc.put("nms", nms);
        doc.put("scat", scat);
        doc.put("stat", "Open");
        doc.put("prcu", "300");
        doc.put("tx", "20");
        doc.put("typ", "Both");
        // The returned task is not awaited, because set applies the write to the store before it
        // returns, so both documents exist when the activity is built.
        FirebaseFirestore.getInstance().collection("srvproz").document(id).set(doc);
    }

    @Test
    public void listsTheProvidersOfTheServiceAndARowOpensTheirBooking() throws Exception {
        Intent start = new Intent().putExtra("mhd", "Services").putExtra("shd", "Doctors");
        SrvListActivity list = Robolectric.buildActivity(SrvListActivity.class, start).setup().get();
        RecyclerView rows = list.findViewById(R.id.doclst);
        // The list may fill only after setup returns, so the test polls for up to 5000 before it
        // checks the exact count.
        assertTrue(Host.waitFor(() -> rows.getAdapter().getItemCount() > 0, 5000));
        assertEquals(1, rows.getAdapter().getItemCount());

        // Until it is measured and laid out, the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition(0) would give null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Host.nextStarted();
        // Other activities may be started before the booking screen, so earlier started intents
        // are skipped until the one for SrvRegActivity comes up.
        while (!SrvRegActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        // P1's fields come back under other extra names: id as idz, prcu as prc and scat as dep.
        assertEquals("Dr. Rao", next.getStringExtra("nms"));
        assertEquals("P1", next.getStringExtra("idz"));
        assertEquals("300", next.getStringExtra("prc"));
        assertEquals("20", next.getStringExtra("tx"));
        assertEquals("Doctors", next.getStringExtra("dep"));
    }
}
