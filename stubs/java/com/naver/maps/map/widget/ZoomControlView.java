/*
 * Stand-in for the Naver Maps SDK written for this app: a vertical LinearLayout with two small
 * buttons, "+" and "-", that raise or lower the zoom of the stand-in map given to setMap.
 */
package com.naver.maps.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.NaverMap;

public class ZoomControlView extends LinearLayout {
    private NaverMap map;

    public ZoomControlView(Context context) {
        this(context, null);
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addButton("+", 1);
        addButton("-", -1);
    }

    public void setMap(NaverMap map) {
        this.map = map;
    }

    private void addButton(String label, int step) {
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        Button button = new Button(getContext());
        button.setText(label);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(v -> {
            if (map == null) return;
            CameraPosition camera = map.getCameraPosition();
            // Zoom moves one step with no bounds, whereas the SDK keeps it within the map's
            // minimum and maximum zoom.
            map.setCameraPosition(new CameraPosition(camera.target, camera.zoom + step));
        });
        addView(button, new LayoutParams(size, size));
    }
}
