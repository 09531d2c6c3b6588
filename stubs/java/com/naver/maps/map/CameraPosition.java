/*
 * Stand-in for the Naver Maps SDK written for this app: a camera target and zoom level that the
 * FrameLayout-based map stand-in uses to project overlays onto the screen.
 */
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

public final class CameraPosition {
    public final LatLng target;
    /**
     * Lacks the SDK's tilt and bearing values.
     */
    public final double zoom;

    public CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
