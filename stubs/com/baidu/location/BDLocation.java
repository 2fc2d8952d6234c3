/*
 * Stand-in for Baidu location (com.baidu.location, not served by the registry): a located result,
 * see LocationClient.
 */
package com.baidu.location;

import android.location.Location;
import android.os.Bundle;

public final class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String city;
    private final String cityCode;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, Location location) {
        Bundle extras = location == null ? null : location.getExtras();
        this.locType = locType;
        this.latitude = location == null ? 0 : location.getLatitude();
        this.longitude = location == null ? 0 : location.getLongitude();
        this.city = extras == null ? null : extras.getString("city");
        this.cityCode = extras == null ? null : extras.getString("cityCode");
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
