/* Stand-in for the Places SDK's Place: a picked place, of which the app reads only the position;
 * the field names the app asks for (stubs/, not the real library). */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {

    public enum Field { ID, NAME, LAT_LNG }

    public abstract LatLng getLatLng();
}
