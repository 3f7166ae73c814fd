/*
 * Fills the slot form of AddAvailability and of AddserAvailability, taps Done and waits for the
 * empty list to show one row. It then checks that the saved slot carries the unqId pref, DOC1, in
 * its id field. The same flow also runs once under a German default locale, which is restored
 * afterwards.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.privozo.webstub.WebStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

/** A doctor's (AddAvailability) and a care taker's (AddserAvailability) slots: saved and listed. */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
        // Both screens store this id with the slot: dctdrzav holds doctors' slots and srvczav
        // holds care takers' slots.
        Host.prefs("UnDetails", "unqId", "DOC1");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    /** Fills the form with the default date, taps Done and waits for the first row of the empty list. */
    private static void addsTheFirstSlot(Activity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.dtcon);
        ((EditText) screen.findViewById(R.id.scat)).setText("General");
        ((EditText) screen.findViewById(R.id.tktsz)).setText("20");
        ((Spinner) screen.findViewById(R.id.cnstyp)).setSelection(1);
        // Idling lets the spinner selection, index 1 (the second entry), reach the screen before
        // Done reads it.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.don).performClick();
        // Exactly one row is expected because the list starts empty, and the list must also be
        // visible.
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /**
     * getResult() is read at once, so the documents must already be written when this is called;
     * the tests use get(0) only when one document exists.
     */
    private static List<DocumentSnapshot> saved(String collection) {
        return FirebaseFirestore.getInstance().collection(collection).get().getResult().getDocuments();
    }

    @Test
    public void aDoctorsSlotIsSavedUnderTheirOwnIdAndShown() throws Exception {
        addsTheFirstSlot(Robolectric.buildActivity(AddAvailability.class).setup().get());
        assertEquals("DOC1", saved("dctdrzav").get(0).getString("id"));
    }

    @Test
    public void aCareTakersFirstSlotIsShown() throws Exception {
        addsTheFirstSlot(Robolectric.buildActivity(AddserAvailability.class).setup().get());
        assertEquals("DOC1", saved("srvczav").get(0).getString("id"));
    }

    @Test
    public void aSlotSavedOnADeviceInAnotherLanguageIsStillShown() throws Exception {
        Locale before = Locale.getDefault();
        // The default is set before the screen is built, so any date text the screen formats
        // follows German rules; the finally block restores it even when the check fails, keeping
        // later tests on the old locale.
        Locale.setDefault(Locale.GERMAN);
        try {
            addsTheFirstSlot(Robolectric.buildActivity(AddAvailability.class).setup().get());
        } finally {
            Locale.setDefault(before);
        }
    }
}
