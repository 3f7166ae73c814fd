/*
 * Exercises VerifyNewPartners and VerRegisterActivity against four partner documents spread over
 * the dctdrz and drivers collections, one of them already Verified. The first test switches the
 * dptred spinner between departments and counts the rows. It then opens the first pending doctor,
 * taps vrfy, and checks that the stored stat turns Verified and the row leaves the list. The
 * second test rewrites a doctor while drivers are shown and checks that the drivers list is
 * unaffected. The main looper is idled after each step so that posted work runs before the
 * asserts.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** VerifyNewPartners lists the pending partners of a department; VerRegisterActivity verifies one. */
@RunWith(RobolectricTestRunner.class)
public class VerifyNewPartnersTest {
    private FirebaseFirestore db;

    @Before
    public void setUp() {
        FirebaseFirestore.reloadFromDataFile();
        db = FirebaseFirestore.getInstance();
        // The counts below rest on spinner selection 0 showing dctdrz, with one Pending doctor,
        // and selection 1 showing drivers, with two Pending.
        partner("dctdrz", "D1", "Dr Rao", "Pending");
        partner("dctdrz", "D2", "Dr Sen", "Verified");
        partner("drivers", "A1", "Ravi", "Pending");
        partner("drivers", "A2", "Gopal", "Pending");
    }

    private void partner(String collection, String id, String name, String stat) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("id", id);
        doc.put("nms", name);
        doc.put("stat", stat);
        db.collection(collection).document(id).set(doc);
    }

    private static void idle() {
        // Runs everything posted to the main looper, so list updates and callbacks land before the
        // next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void listsPendingPartnersByDepartmentAndVerifyingOneTakesItOffTheList() {
        VerifyNewPartners screen = Robolectric.buildActivity(VerifyNewPartners.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.doclst);
        assertEquals(1, list.getAdapter().getItemCount());

        ((Spinner) screen.findViewById(R.id.dptred)).setSelection(1);
        idle();
        list = screen.findViewById(R.id.doclst);
        assertEquals(2, list.getAdapter().getItemCount());

        ((Spinner) screen.findViewById(R.id.dptred)).setSelection(0);
        idle();
        // Back on dctdrz, the list is laid out so that row 0 has a view holder; its rank view
        // holds the partner's name.
        RecyclerView.ViewHolder row = laidOut(list).findViewHolderForAdapterPosition(0);
        assertEquals("Dr Rao", ((TextView) row.itemView.findViewById(R.id.rank)).getText().toString());
        row.itemView.performClick();
        // Under Robolectric the click only records the started Intent, so the test builds
        // VerRegisterActivity from it by hand.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VerRegisterActivity.class.getName(), next.getComponent().getClassName());

        VerRegisterActivity verify = Robolectric.buildActivity(VerRegisterActivity.class, next).setup().get();
        assertEquals("Dr Rao", ((TextView) verify.findViewById(R.id.nms)).getText().toString());
        verify.findViewById(R.id.vrfy).performClick();
        idle();
        assertEquals("Verified", db.collection("dctdrz").document("D1").get().getResult().getString("stat"));
        // The same list from VerifyNewPartners drops to 0 rows, because D1 is now Verified and D2
        // was Verified from the start.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aChangeInTheDepartmentLeftDoesNotHideTheListShown() {
        VerifyNewPartners screen = Robolectric.buildActivity(VerifyNewPartners.class).setup().get();
        idle();
        ((Spinner) screen.findViewById(R.id.dptred)).setSelection(1);
        idle();
        // Rewriting D1 while drivers are shown must neither replace nor hide the drivers list:
        // both drivers stay and the list stays visible.
        partner("dctdrz", "D1", "Dr Rao", "Verified");
        idle();
        RecyclerView list = screen.findViewById(R.id.doclst);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
