/*
 * Stand-in for the Naver Maps SDK written for this app: keeps the map's UI switches (compass,
 * zoom control, location button) as plain flags; the stand-in map draws none of these controls.
 */
package com.naver.maps.map;

public class UiSettings {
    /**
     * Off here by default; the SDK enables the compass.
     */
    private boolean compassEnabled;
    private boolean zoomControlEnabled = true;
    private boolean locationButtonEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlEnabled(boolean enabled) {
        zoomControlEnabled = enabled;
    }

    public void setLocationButtonEnabled(boolean enabled) {
        locationButtonEnabled = enabled;
    }
}
