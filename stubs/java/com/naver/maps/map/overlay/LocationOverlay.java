/*
 * Stand-in for the Naver Maps SDK written for this app: the user's location mark. When visible and
 * a location has been reported, it is a small blue square view centred on that point of the map.
 */
package com.naver.maps.map.overlay;

import android.view.View;
import android.widget.FrameLayout;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;

public class LocationOverlay extends Overlay {
    private final NaverMap map;
    private View dot;
    private LatLng position;
    private boolean visible;

    /** Stand-in internal: created by the NaverMap it belongs to. */
    public LocationOverlay(NaverMap map) {
        this.map = map;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        update();
    }

    /** Stand-in internal: the map passes on each location its LocationSource reports. */
    public void setPosition(LatLng position) {
        this.position = position;
        update();
    }

    private void update() {
        if (!visible || position == null) {
            if (dot != null) map.remove(dot);
            return;
        }
        if (dot == null) {
            int size = Math.round(14 * map.getContext().getResources().getDisplayMetrics().density);
            dot = new View(map.getContext());
            dot.setBackgroundColor(0xFF1E88E5);
            dot.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        }
        map.place(dot, position, -dot.getLayoutParams().height / 2);
    }
}
