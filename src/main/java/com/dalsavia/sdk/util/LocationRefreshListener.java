package com.dalsavia.sdk.util;

import android.location.Location;
import android.location.LocationListener;

/**
 * The listener LocationUtil registers only to refresh the last known location; updates are read
 * through getLastKnownLocation, so nothing is done here.
 */
public class LocationRefreshListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
    }
}
