/* Stand-in for the Places SDK's Autocomplete: kept minimal, as there is no places search service
 * here (no network). IntentBuilder.build returns an Intent for an action no activity handles, so
 * a caller's startActivityForResult gets no place back (under Robolectric the start is only
 * recorded). getPlaceFromIntent reads a LatLng from the result Intent's extra "place_lat_lng"
 * if one is there, else returns null (stubs/, not the real library). */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    static final String ACTION = "com.google.android.libraries.places.widget.AUTOCOMPLETE";
    static final String EXTRA_LAT_LNG = "place_lat_lng";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        final LatLng latLng = intent == null ? null : (LatLng) intent.getParcelableExtra(EXTRA_LAT_LNG);
        if (latLng == null) return null;
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Activity activity) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field f : fields) names.add(f.name());
            return new Intent(ACTION).putExtra("mode", mode.name()).putStringArrayListExtra("fields", names);
        }
    }
}
