/*
 * Stand-in for Baidu location (com.baidu.location, BaiduLBS SDK, not served by the registry): start() reports,
 * once, on the main thread, the device's last known location from Android's LocationManager (GPS, else network),
 * its city and city code taken from that location's extras ("city", "cityCode"); with no location it reports
 * BDLocation.TypeCriteriaException. Options are accepted and not used.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    private LocationClientOption option = new LocationClientOption();

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    private void report() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        BDLocation result = new BDLocation(BDLocation.TypeCriteriaException, null);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (gps != null) result = new BDLocation(BDLocation.TypeGpsLocation, gps);
            else if (network != null) result = new BDLocation(BDLocation.TypeNetWorkLocation, network);
        } catch (SecurityException e) { // no location permission: no location
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
    }
}
