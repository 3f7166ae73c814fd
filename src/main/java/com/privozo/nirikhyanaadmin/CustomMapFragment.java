package com.privozo.nirikhyanaadmin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose view is wrapped in a MapWrapperLayout, so the host screen hears every touch
 * on the map (MapsActivity and FMapsActivity use it to look up the address under the pin when a
 * drag ends). The listener can be set only after the view is created.
 */
public class CustomMapFragment extends SupportMapFragment {

    private MapWrapperLayout mMapWrapperLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        mMapWrapperLayout = new MapWrapperLayout(getActivity());
        mMapWrapperLayout.addView(mapView);
        return mMapWrapperLayout;
    }

    /**
     * Passes the listener to the wrapper around the map view.
     */
    public void setOnDragListener(MapWrapperLayout.OnDragListener onDragListener) {
        mMapWrapperLayout.setOnDragListener(onDragListener);
    }
}
