/*
 * Runs both drag-to-pick map screens under Robolectric with SupportMapFragment replaced by
 * MapHost, whose getMapAsync hands back a GoogleMap built on a proxy delegate from blank. Each
 * test starts Host, installs a blank camera-update delegate, builds a screen with string lat/long
 * extras, and then checks the dialogs Robolectric recorded. Because blank answers every LatLng
 * query with 19.4, 84.9, the service map's hand-on after a drag carries those values instead of
 * the starting extras. tearDown stops WebStub after each test.
 */
package com.privozo.nirikhyanaadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.privozo.webstub.WebStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/** The drag-to-pick maps (host): each screen asks for its map, and its "Please Wait..." closes once the map comes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapsTest.MapHost.class)
public class MapsTest {
    /** The host's part, the map: getMapAsync answers at once with a map that draws nothing. */
    @Implements(SupportMapFragment.class)
    public static class MapHost {
        /**
         * The callback is invoked synchronously on the caller's thread, so the screen's onMapReady
         * has already run when setup() returns, with no looper step needed.
         */
        @Implementation
        public void getMapAsync(OnMapReadyCallback callback) {
            callback.onMapReady(new GoogleMap(blank(IGoogleMapDelegate.class)));
        }
    }

    /**
     * Builds a dynamic proxy for a delegate interface in which every method returns a default
     * chosen by its return type, so map calls made by the screens get an answer instead of
     * reaching real map code.
     */
    @SuppressWarnings("unchecked")
    static <T> T blank(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            // UI-settings and projection getters return further blank proxies, so chained calls
            // such as getUiSettings() followed by a setter land on a proxy rather than on null.
            if (r == IUiSettingsDelegate.class || r == IProjectionDelegate.class) return blank(r);
            // Any LatLng-returning method yields the fixed point 19.4, 84.9; the drag test expects
            // exactly "19.4" and "84.9" in the next screen's extras.
            if (r == LatLng.class) return new LatLng(19.4, 84.9);
            // IObjectWrapper is matched by simple name and answered with a wrapped empty Object,
            // so wrapper-returning calls never hand back null.
            if (r.getSimpleName().equals("IObjectWrapper")) return ObjectWrapper.wrap(new Object());
            // Any other return type gets false for boolean, an Integer 0 for other non-void
            // primitives, and null for void and every object type.
            return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
        });
    }

    @After
    public void tearDown() {
        WebStub.stop();
    }

    @Test
    public void bothMapsGetTheirMapAndCloseTheirWait() throws Exception {
        Host.start();
        // The maps service sets up the camera factory along with the map; the screens move the camera.
        CameraUpdateFactory.zza(blank(ICameraUpdateFactoryDelegate.class));
        for (Class<? extends Activity> screen : Arrays.asList(MapsActivity.class, FMapsActivity.class)) {
            // The dialog count before this screen is built makes get(before) pick the first dialog
            // this screen opened, not one left over from the previous loop pass.
            int before = ShadowDialog.getShownDialogs().size();
            Robolectric.buildActivity(screen, new Intent().putExtra("lat", "19.315").putExtra("long", "84.794")).setup();
            assertFalse(ShadowDialog.getShownDialogs().get(before).isShowing());
        }
    }

    @Test
    public void theFoodMapClosesEveryWaitWhenNoAddressIsFound() throws Exception {
        Host.start();
        CameraUpdateFactory.zza(blank(ICameraUpdateFactoryDelegate.class));
        Robolectric.buildActivity(FMapsActivity.class, new Intent().putExtra("lat", "19.315").putExtra("long", "84.794")).setup();
        // Runs whatever the screen posted to the main looper, so dialogs opened and closed by
        // later steps are already recorded before all of them are checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog wait : ShadowDialog.getShownDialogs()) assertFalse(wait.isShowing());
    }

    @Test
    public void theServiceMapSendsOnTheDraggedPointAndClosesEveryWait() throws Exception {
        Host.start();
        CameraUpdateFactory.zza(blank(ICameraUpdateFactoryDelegate.class));
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class,
                new Intent().putExtra("lat", "19.315").putExtra("long", "84.794")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An ACTION_UP at 0,0 ends a drag; the point sent on afterwards comes from blank's LatLng
        // answer, not from this event's coordinates.
        map.onDrag(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        for (Dialog wait : ShadowDialog.getShownDialogs()) assertFalse(wait.isShowing());
        map.findViewById(R.id.location_text_view).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        // The start extras 19.315 and 84.794 have been replaced by the dragged point that blank
        // returned.
        assertEquals("19.4", next.getStringExtra("lat"));
        assertEquals("84.9", next.getStringExtra("long"));
    }
}
