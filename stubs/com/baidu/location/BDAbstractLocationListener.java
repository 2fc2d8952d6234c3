/*
 * Stand-in for Baidu location (com.baidu.location, not served by the registry): receives LocationClient's results.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
