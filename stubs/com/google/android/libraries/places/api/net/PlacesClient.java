/* Stand-in for the Places SDK's PlacesClient: type only (the app keeps one and calls nothing on
 * it); there is no places service here (stubs/, not the real library). */
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
