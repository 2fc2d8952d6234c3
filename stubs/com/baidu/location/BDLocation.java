/*
 * Stand-in for Baidu location (com.baidu.location, not served by the registry): a located result,
 * see LocationClient.
 */
package com.baidu.location;

import android.os.Bundle;

public final class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String city;
    private final String cityCode;

    BDLocation(int locType, Bundle extras) {
        this.locType = locType;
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
}
