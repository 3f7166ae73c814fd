/*
 * Tests the service booking form, which is opened with a heading, a sub-heading and either a full
 * address or only a latitude and longitude. setUp starts Host and stores a user email and name in
 * shared preferences. It then builds the activity from an intent that carries an address, and
 * tearDown stops the web stub. The tests tap the date field and choose a day in its picker, submit
 * a booking that gets no usable reply, and open the form at a bare point to check that it stays
 * open.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.privozo.webstub.WebStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The service booking form: its date picker, and a booking the server fails to take. */
@RunWith(RobolectricTestRunner.class)
public class FinalSOrderTest {
    private FinalSOrder form;

    @Before
    public void setUp() throws Exception {
        // Host.start has to run before the activity is built, because it clears the recorded
        // requests and reloads the database that the activity's setup may read.
        Host.start();
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        Host.prefs("NmDetails", "Naam", "Asha");
        Intent start = new Intent().putExtra("mhd", "Services").putExtra("shd", "Doctors")
                .putExtra("adrs", "1 Main Road").putExtra("ct", "Brahmapur").putExtra("st", "Odisha").putExtra("pin", "760001");
        form = Robolectric.buildActivity(FinalSOrder.class, start).setup().get();
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    @Test
    public void thePickerOpensOnTodayAndTakesTomorrow() {
        // Tapping para3e opens the picker, and getLatestDialog returns it because it is the last
        // dialog shown.
        form.findViewById(R.id.para3e).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        assertEquals(day.get(Calendar.MONTH), picker.getDatePicker().getMonth());
        // Calendar.add rolls the month and year over, so on the last day of a month the expected
        // day becomes 1 of the next month.
        day.add(Calendar.DATE, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date-set callback write the field before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text is day/month/year with the month made 1-based and no zero padding:
        // month index 2 with day 5 gives "5/3/" followed by the year.
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR),
                ((TextView) form.findViewById(R.id.para3e)).getText().toString());
    }

    @Test
    public void aFailedConfirmClosesItsDialog() throws Exception {
        ((EditText) form.findViewById(R.id.ph)).setText("9000000001");
        // This test writes no reply file for cnfser.php, so the booking fails, and the waiting
        // dialog must show and then close within 5 seconds.
        form.findViewById(R.id.cnfm).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue(Host.waitFor(() -> !wait.isShowing(), 5000));
        // Only the last recorded request is checked, so requests made while the form was opening
        // do not affect the result.
        assertEquals("/android/cnfser.php", WebStub.requests().get(WebStub.requests().size() - 1).path);
    }

    @Test
    public void aPointWithNoKnownAddressStillOpensTheForm() {
        Intent start = new Intent().putExtra("mhd", "Services").putExtra("shd", "Doctors")
                .putExtra("lat", "19.3150").putExtra("long", "84.7941");
        // With no address extras, only lat and long, the form has to show the "Invalid Location"
        // toast and still not finish.
        FinalSOrder atPoint = Robolectric.buildActivity(FinalSOrder.class, start).setup().get();
        assertEquals("Invalid Location", ShadowToast.getTextOfLatestToast());
        assertTrue(!atPoint.isFinishing());
    }
}
