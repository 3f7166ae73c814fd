/*
 * Opens BookingDetailsS for a Pending booking dated tomorrow and taps cancel while the server
 * replies Failed. It checks that the wait dialog shows, that the Try Again toast appears, that the
 * dialog then closes, and that the request carried the booking id as opdid.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.privozo.webstub.WebStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Cancelling a later booking that the server refuses: the user is told and the dialog closes. */
@RunWith(RobolectricTestRunner.class)
public class BookingDetailsSTest {
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Every cancel in this class gets a Failed reply.
        Host.serve(web.getRoot().toPath(), "android/updtknopdcncl.php", "[{\"stat\": \"Failed\"}]");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    @Test
    public void aRefusedCancelClosesItsDialog() throws Exception {
        // 86,400,000 ms is 24 hours, so the date is the next calendar day in the default time
        // zone, formatted as yyyy-MM-dd.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        Intent start = new Intent().putExtra("bkngid", "B1").putExtra("stat", "Pending").putExtra("dat", tomorrow);
        BookingDetailsS details = Robolectric.buildActivity(BookingDetailsS.class, start).setup().get();
        details.findViewById(R.id.cncl).performClick();
        // Read right after the tap, before the reply is handled, so this is the wait dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue(Host.waitFor(() -> "Try Again".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(wait.isShowing());
        // The bkngid extra B1 must reach the server as opdid.
        assertEquals("B1", WebStub.requests().get(WebStub.requests().size() - 1).fields.get("opdid"));
    }
}
