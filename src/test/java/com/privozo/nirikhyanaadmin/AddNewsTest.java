/*
 * Robolectric test of the news flow from end to end. AddNews is filled and saved, a fresh
 * MainActivity is checked for the new row in its news list, and tapping that row's image opens
 * News with the saved fields. Before each run, preferences are given a name, an Admin location id
 * and Brahmapur as the location.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A news item added with AddNews shows on the admin home, and its row opens it in News. */
@RunWith(RobolectricTestRunner.class)
public class AddNewsTest {

    @Before
    public void setUp() {
        FirebaseFirestore.reloadFromDataFile();
        Host.prefs("NmDetails", "Naam", "Asha");
        Host.prefs("lOcId", "lOcId", "Admin");
        Host.prefs("lOcNam", "lOcNam", "Brahmapur");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addedNewsShowsOnTheHomeAndItsRowOpensIt() {
        AddNews form = Robolectric.buildActivity(AddNews.class).setup().get();
        type(form, R.id.titl, "Vaccination camp");
        type(form, R.id.nwsnm, "Camp on Sunday");
        type(form, R.id.nwsdes, "Free vaccines at the town hall");
        type(form, R.id.nwsaut, "Health desk");
        type(form, R.id.thumbnailUrl, "http://127.0.0.1:8089/news/camp.gif");
        type(form, R.id.typ, "Health");
        form.findViewById(R.id.don).performClick();
        idle();
        // Saving finishes the form. The home screen is built afterwards, so it reads the news that
        // is already stored.
        assertTrue(form.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView news = home.findViewById(R.id.recyclerViewNw);
        news.measure(0, 0);
        // The list needs measure and layout before its first row's view holder exists.
        news.layout(0, 0, 480, 800);
        assertEquals(1, news.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = news.findViewHolderForAdapterPosition(0);
        // The row shows the title field ("Vaccination camp"), not the name field, which appears
        // later as the heading in News.
        assertEquals("Vaccination camp", ((TextView) row.itemView.findViewById(R.id.rank)).getText().toString());
        row.itemView.findViewById(R.id.rankim).performClick();

        // Started intents are walked until one targets News, skipping any queued ahead of it.
        Intent next = Host.nextStarted();
        while (!News.class.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        // The thumbnail URL reaches News as the imgurl extra. News is built from that same intent
        // and must show the name ("Camp on Sunday") as nwshd, along with the description and
        // author typed in the form.
        assertEquals("http://127.0.0.1:8089/news/camp.gif", next.getStringExtra("imgurl"));
        News shown = Robolectric.buildActivity(News.class, next).setup().get();
        assertEquals("Camp on Sunday", text(shown, R.id.nwshd));
        assertEquals("Free vaccines at the town hall", text(shown, R.id.nwsdes));
        assertEquals("Health desk", text(shown, R.id.nwsaut));
    }
}
