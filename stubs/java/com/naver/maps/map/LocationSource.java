/*
 * Stand-in for the Naver Maps SDK written for this app: a source of device locations that the
 * stand-in map activates and whose reports it shows as the location overlay's position.
 */
package com.naver.maps.map;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
