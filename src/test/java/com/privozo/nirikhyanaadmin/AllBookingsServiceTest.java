/*
 * Seeds one pending Doctors booking in srvrqz for the location Brahmapur and checks that
 * AllBookingsService lists it when started with mhd Services and shd Doctors. Tapping the scan
 * icon starts AllBookingsService again. The intent it starts is built into a second screen, which
 * must list the same single booking.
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

/** A service's pending bookings, and the scan icon's refresh that reloads the same service. */
@RunWith(RobolectricTestRunner.class)
public class AllBookingsServiceTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        // The document id and opdid are both B1, and opdadt uses the yyyy-MM-dd HH:mm:ss form.
        Map<String, Object> doc = new HashMap<>();
        doc.put("opddpt", "Doctors");
        doc.put("stat", "Pending");
        doc.put("opdadt", "2026-12-17 10:00:00");
        doc.put("typ", "Normal");
        doc.put("opdptnm", "Asha");
        doc.put("opdid", "B1");
        FirebaseFirestore.getInstance().collection("srvrqz").document("B1").set(doc);
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    /**
     * Builds the screen, waits up to 5 s for at least one row and returns the list; a screen that
     * loads nothing fails inside the wait.
     */
    private static RecyclerView listed(Intent start) throws Exception {
        AllBookingsService screen = Robolectric.buildActivity(AllBookingsService.class, start).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView2);
        assertTrue(Host.waitFor(() -> rows.getAdapter().getItemCount() > 0, 5000));
        return rows;
    }

    @Test
    public void refreshKeepsTheServicesList() throws Exception {
        Intent start = new Intent().putExtra("mhd", "Services").putExtra("shd", "Doctors");
        RecyclerView rows = listed(start);
        assertEquals(1, rows.getAdapter().getItemCount());

        // The list's context is the activity built in listed, which is how the screen is reached
        // here.
        AllBookingsService screen = (AllBookingsService) rows.getContext();
        screen.findViewById(R.id.scan).performClick();
        // Host.nextStarted gives the intent that the scan tap started; listing from it again shows
        // that it carried what the screen needs to load Doctors.
        Intent again = Host.nextStarted();
        assertEquals(AllBookingsService.class.getName(), again.getComponent().getClassName());
        assertEquals(1, listed(again).getAdapter().getItemCount());
    }
}
