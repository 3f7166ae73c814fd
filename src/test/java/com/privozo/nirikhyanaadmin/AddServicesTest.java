/*
 * Robolectric test that starts at MainActivity's Add Services tile and drives AddServices against
 * a local web stub and Firestore's catgorz collection. A Cuttack category is seeded, so
 * Brahmapur's list starts empty. The test picks an image, fills and saves the form, and checks the
 * upload request, the saved document and the listed row before deleting the row. Host.waitFor
 * polls each condition for up to 5000 ms because these results arrive asynchronously.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Add Services from the admin home: the location's service categories, a new one uploaded to the
 * server and saved for the location, and a category deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AddServicesTest {
    /**
     * Root folder from which the stub serves its canned replies; the rule deletes the folder after
     * each test.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    private FirebaseFirestore db;

    @Before
    public void setUp() throws Exception {
        Host.start();
        db = FirebaseFirestore.getInstance();
        Host.prefs("EmDetails", "eMailId", "admin@example.com");
        Host.prefs("NmDetails", "Naam", "Asha");
        Host.prefs("lOcId", "lOcId", "Admin");
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
        // The upload endpoint answers with stat Success, and after that the screen saves and lists
        // the category.
        Host.serve(web.getRoot().toPath(), "android/uploadimgrcvtg.php", "[{\"stat\":\"Success\"}]");
        // The seeded category is in Cuttack, so it must never appear in Brahmapur's list or in
        // saved().
        category("c2", "Cuttack", "Lab");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    private void category(String id, String loc, String name) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("id", id);
        doc.put("loc", loc);
        doc.put("nms", name);
        db.collection("catgorz").document(id).set(doc);
    }

    private List<DocumentSnapshot> saved() {
        // Counts only Brahmapur's categories, so the seeded Cuttack one never enters these sizes.
        return db.collection("catgorz").whereEqualTo("loc", "Brahmapur").get().getResult().getDocuments();
    }

    @Test
    public void fromTheHomeTileANewCategoryIsUploadedSavedAndListedAndOneIsDeleted() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.addservices).performClick();
        Intent next = Host.nextStarted();
        // Skips started intents until one targets AddServices.
        while (!AddServices.class.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        AddServices screen = Robolectric.buildActivity(AddServices.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.dtcon);
        // With no categories the screen hides the list by setting it GONE.
        assertTrue(Host.waitFor(() -> list.getVisibility() == View.GONE, 5000));

        screen.findViewById(R.id.imageView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Host.pickImage(screen, "1");
        ((EditText) screen.findViewById(R.id.fned)).setText("Plumbers");
        ((EditText) screen.findViewById(R.id.cat)).setText("Home");
        ((EditText) screen.findViewById(R.id.tktsz)).setText("5");
        screen.findViewById(R.id.don).performClick();

        // After saving, the list must hold one row and be visible again.
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals(View.VISIBLE, list.getVisibility());
        WebStub.Recorded sent = null;
        // The last request to the upload path is kept. It must carry the typed name as cuds, a
        // non-empty img, and an id that is also the new Firestore document's id.
        for (WebStub.Recorded r : WebStub.requests()) {
            if (r.path.equals("/android/uploadimgrcvtg.php")) sent = r;
        }
        assertEquals("Plumbers", sent.fields.get("cuds"));
        assertTrue(sent.fields.get("img").length() > 0);
        DocumentSnapshot added = db.collection("catgorz").document(sent.fields.get("id")).get().getResult();
        assertEquals("Brahmapur", added.getString("loc"));
        assertEquals(1, saved().size());

        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The category field ("Home") shows as rank and the name ("Plumbers") shows as country.
        assertEquals("Home", ((TextView) row.findViewById(R.id.rank)).getText().toString());
        assertEquals("Plumbers", ((TextView) row.findViewById(R.id.country)).getText().toString());
        row.findViewById(R.id.del).performClick();
        // Deleting removes both the row and the Firestore document.
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 0, 5000));
        assertEquals(0, saved().size());
    }
}
