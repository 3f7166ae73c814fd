package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The admin's uploads to the web server: a new service category (AddServices) and a new clinic
 * (AddClinic), each written to the database once the server answers Success.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminUploadTest {
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    private FirebaseFirestore db;

    @Before
    public void setUp() throws Exception {
        Host.start();
        db = FirebaseFirestore.getInstance();
        Host.prefs("NmDetails", "Naam", "Asha");
        Host.prefs("lOcId", "lOcId", "Admin");
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    /** Answers the activity's pending picker with an image from the gallery. */
    private static void pickImage(Activity activity, String name) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String lastPath() {
        List<WebStub.Recorded> sent = WebStub.requests();
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1).path;
    }

    @Test
    public void newServiceCategoryIsUploadedThenSavedForTheLocation() throws Exception {
        Host.serve(web.getRoot().toPath(), "android/uploadimgrcvtg.php", "[{\"stat\":\"Success\"}]");
        AddServices screen = Robolectric.buildActivity(AddServices.class).setup().get();
        screen.findViewById(R.id.imageView).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ((AlertDialog) choice).getListView().performItemClick(null, 1, 1);
        pickImage(screen, "1");
        type(screen, R.id.fned, "Plumbers");
        type(screen, R.id.cat, "Home");
        type(screen, R.id.tktsz, "5");
        screen.findViewById(R.id.don).performClick();

        assertTrue(Host.waitFor(() -> db.collection("catgorz").get().getResult().size() == 1, 5000));
        WebStub.Recorded sent = WebStub.requests().get(0);
        assertEquals("/android/uploadimgrcvtg.php", sent.path);
        assertEquals("Plumbers", sent.fields.get("cuds"));
        DocumentSnapshot saved = db.collection("catgorz").get().getResult().getDocuments().get(0);
        assertEquals(sent.fields.get("id"), saved.getId());
        assertEquals("Plumbers", saved.getString("nms"));
        assertEquals("Home", saved.getString("cat"));
        assertEquals("Brahmapur", saved.getString("loc"));
        RecyclerView list = screen.findViewById(R.id.dtcon);
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Plumbers", ((TextView) row.findViewById(R.id.rank)).getText().toString());
    }

    @Test
    public void newClinicIsUploadedWithBothImagesThenSaved() throws Exception {
        Host.serve(web.getRoot().toPath(), "android/uploadimgplc.php", "[{\"stat\":\"Success\"}]");
        AddClinic screen = Robolectric.buildActivity(AddClinic.class).setup().get();
        screen.findViewById(R.id.imageView).performClick();
        pickImage(screen, "1");
        screen.findViewById(R.id.imageViewt).performClick();
        pickImage(screen, "2");
        type(screen, R.id.adnm, "Sunrise Clinic");
        type(screen, R.id.adlat, "19.31");
        type(screen, R.id.adlong, "84.79");
        type(screen, R.id.adph, "9000000000");
        type(screen, R.id.adem, "sunrise@example.com");
        type(screen, R.id.addes, "General practice");
        screen.findViewById(R.id.radio_clinic).performClick();
        screen.findViewById(R.id.submit).performClick();

        assertTrue(Host.waitFor(screen::isFinishing, 5000));
        assertEquals("/android/uploadimgplc.php", lastPath());
        List<DocumentSnapshot> saved = db.collection("clinics").get().getResult().getDocuments();
        assertEquals(1, saved.size());
        assertEquals("Sunrise Clinic", saved.get(0).getString("nms"));
        assertEquals("Brahmapur", saved.get(0).getString("loc"));
        assertTrue(WebStub.requests().get(WebStub.requests().size() - 1).fields.get("imgt").length() > 0);
    }
}
