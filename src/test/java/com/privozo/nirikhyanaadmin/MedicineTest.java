/*
 * Exercises the medicine-order screens against the Host backend. setUp seeds staff, location and
 * phone preferences and two amedbkng orders at Brahmapur from stores S1 and S2, and each test
 * reads them back through a screen. Rows are counted and read with DoctorLabTest helpers, and
 * Host.waitFor polls because the lists fill asynchronously. The pricing test follows one order
 * from the request list into the detail screen through the intent the row click started. tearDown
 * stops WebStub.
 */
package com.privozo.nirikhyanaadmin;

import static com.privozo.nirikhyanaadmin.DoctorLabTest.doc;
import static com.privozo.nirikhyanaadmin.DoctorLabTest.field;
import static com.privozo.nirikhyanaadmin.DoctorLabTest.rows;
import static com.privozo.nirikhyanaadmin.DoctorLabTest.started;
import static com.privozo.nirikhyanaadmin.DoctorLabTest.text;
import static com.privozo.nirikhyanaadmin.DoctorLabTest.typeKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privozo.webstub.WebStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Medicine orders: a store's orders picked on MedRequest, a store's request of today priced from
 * MedRequestMain, and a signed-in user's own orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServices.class)
public class MedicineTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.prefs("EmDetails", "eMailId", "staff@example.com");
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        Host.prefs("PhDetails", "Phun", "9000000001");
        // The two orders share a location and differ only by store id, so a store filter shows up
        // as the list shrinking from 2 rows to 1; M1's grvcph equals the Phun preference, which
        // the sign-in test depends on.
        doc("amedbkng", "M1", "loc", "Brahmapur", "grvstr", "S1", "grvcnm", "Rina", "grvID", "M1", "grvcph", "9000000001");
        doc("amedbkng", "M2", "loc", "Brahmapur", "grvstr", "S2", "grvcnm", "Mina", "grvID", "M2", "grvcph", "9222222222");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    @Test
    public void pickingAStoreListsOnlyItsOrders() throws Exception {
        doc("astorz", "S1", "nms", "Store One", "sulbID", "S1");
        doc("astorz", "S2", "nms", "Store Two", "sulbID", "S2");
        MedRequest orders = Robolectric.buildActivity(MedRequest.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> rows(list) == 2, 5000));
        ((Spinner) orders.findViewById(R.id.storz)).setSelection(2);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Mina", text(list, 0, R.id.itmnm));
    }

    @Test
    public void aStoresRequestOfTodayOpensFromItsListAndSharesAWholeNumberPrice() throws Exception {
        Host.prefs("UnDetails", "unqId", "S1");
        // dateP is today's date as yyyy-MM-dd in Locale.US, so the order counts as today's on
        // whatever day the test runs; grvstr S1 matches the unqId preference set just above.
        doc("amedbkng", "M3", "status", "Pending", "dateP", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                "grvstr", "S1", "grvcnm", "Tina", "grvID", "M3", "pickupLats", "19.31", "pickupLngs", "84.79",
                "destinationLats", "19.40", "destinationLngs", "84.80");
        MedRequestMain requests = Robolectric.buildActivity(MedRequestMain.class).setup().get();
        RecyclerView list = requests.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Tina", text(list, 0, R.id.itmnm));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.whlitm).performClick();
        // started(...) fetches the intent the row click launched, so the detail screen is built
        // with exactly the extras the list passed.
        Medreq_det order = Robolectric.buildActivity(Medreq_det.class, started(Medreq_det.class)).setup().get();
        EditText price = order.findViewById(R.id.rmrk);
        typeKeys(price, "250.");
        typeKeys(order.findViewById(R.id.rmrkd), "40");
        // Typing "250." leaves "250" in the field, so the decimal point is refused and the shared
        // price stays a whole number.
        assertEquals("250", price.getText().toString());
        order.findViewById(R.id.submit).performClick();
        // Idling runs the submit's posted callbacks before the stored status and prcu fields are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Price Shared", field("amedbkng", "M3", "status"));
        assertEquals("250", field("amedbkng", "M3", "prcu"));
    }

    @Test
    public void afterGoogleSignInMyMedicinesListsTheUsersOrders() throws Exception {
        LoginActivityOnce login = Robolectric.buildActivity(LoginActivityOnce.class).setup().get();
        ((TextView) login.findViewById(R.id.pho)).setText("9000000001");
        ((ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        Intent request = Host.nextStarted();
        // The intent captured by nextStarted is answered with a signed-in account, and the result
        // is fed back to the login screen before MyMedicines is built.
        Host.answerSignIn(login, request, "asha@example.com", "Asha");
        MyMedicines mine = Robolectric.buildActivity(MyMedicines.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> rows(list) == 1, 5000));
        assertEquals("Rina", text(list, 0, R.id.itmnm));
    }

    @Test
    public void confirmingDeliveryOfAnOrderNoLongerStoredClosesTheDialog() {
        // Builds the detail screen directly from extras for an id, M9, that has no stored
        // document, with status Payment Done.
        Intent row = new Intent().putExtra("gid", "M9").putExtra("status", "Payment Done").putExtra("imgurl", "x.jpg")
                .putExtra("destla", "19.40").putExtra("destlo", "84.80").putExtra("pickupla", "19.31").putExtra("pickuplo", "84.79");
        Medreq_det order = Robolectric.buildActivity(Medreq_det.class, row).setup().get();
        order.findViewById(R.id.confdel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The latest dialog must be dismissed, yet the activity must stay open.
        assertFalse(order.isFinishing());
    }
}
