/*
 * Stand-in for the Naver Maps SDK written for this app: a plain latitude/longitude pair used by
 * the simple FrameLayout-based map stand-in instead of the SDK's geometry class.
 */
package com.naver.maps.geometry;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LatLng{" + latitude + ", " + longitude + "}";
    }
}
