/*
 * Robolectric test that fills an address form started with fprc 250, confirms it, and reads the
 * button on the payment screen that follows. The web stub and the preferences for order id, email
 * and name are set up before the run, and the stub is stopped afterwards.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privozo.webstub.WebStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The address forms hand the order's price on, and the payment screen shows it on its button. */
@RunWith(RobolectricTestRunner.class)
public class AddressPriceTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("orderids", "orderids", "OD77");
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        Host.prefs("NmDetails", "Naam", "Asha");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    /**
     * Fills phone, street, city, state and pin in the given form, confirms, and returns the text
     * of the payment screen's confirm_pmt button.
     */
    private static String paid(Class<? extends Activity> form, Class<? extends Activity> payment) {
        Activity screen = Robolectric.buildActivity(form, new Intent().putExtra("fprc", "250")).setup().get();
        ((EditText) screen.findViewById(R.id.ph)).setText("+919000000001");
        ((EditText) screen.findViewById(R.id.ad)).setText("1 Main Road");
        ((EditText) screen.findViewById(R.id.city)).setText("Brahmapur");
        ((EditText) screen.findViewById(R.id.state)).setText("Odisha");
        ((EditText) screen.findViewById(R.id.pin)).setText("760001");
        screen.findViewById(R.id.cnfm).performClick();
        Intent next = Host.nextStarted();
        // Unlike the loops in the other tests, here the payment screen must be the very first
        // intent started after confirm.
        assertEquals(payment.getName(), next.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(payment, next).setup().get();
        return ((TextView) pay.findViewById(R.id.confirm_pmt)).getText().toString();
    }

    @Test
    public void fFinalFOrderHandsThePriceToFPlaceOrderN() {
        // A fprc of 250 passed into FFinalFOrder must read "Pay Rs. 250/-" on FPlaceOrderN.
        assertEquals("Pay Rs. 250/-", paid(FFinalFOrder.class, FPlaceOrderN.class));
    }
}
