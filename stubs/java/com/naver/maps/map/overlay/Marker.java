/*
 * Stand-in for the Naver Maps SDK written for this app: a marker is a solid coloured rectangle
 * view (about 30x40 dp unless sized) whose bottom centre sits on its position on the stand-in map.
 * The icon and tint only change the rectangle's colour; clicking the view calls the listener.
 */
package com.naver.maps.map.overlay;

import android.view.View;
import android.widget.FrameLayout;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;

public class Marker extends Overlay {
    private int width;
    private int height;
    private LatLng position;
    private NaverMap map;
    private View view;
    private int iconColor = 0xFF2E9E4F;
    private int tintColor;
    InfoWindow infoWindow;

    public Marker() {
    }

    public void setWidth(int px) {
        width = px;
        update();
    }

    public void setHeight(int px) {
        height = px;
        update();
    }

    public void setPosition(LatLng position) {
        this.position = position;
        update();
    }

    public void setMap(NaverMap map) {
        if (this.map != null && this.map != map) {
            if (infoWindow != null) infoWindow.close();
            if (view != null) this.map.remove(view);
            view = null;
        }
        this.map = map;
        update();
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setIcon(OverlayImage icon) {
        iconColor = icon.color;
        update();
    }

    public void setIconTintColor(int color) {
        tintColor = color;
        update();
    }

    NaverMap getMap() {
        return map;
    }

    LatLng getPosition() {
        return position;
    }

    int heightPx() {
        return view == null ? 0 : view.getLayoutParams().height;
    }

    private void update() {
        if (map == null || position == null) return;
        float density = map.getContext().getResources().getDisplayMetrics().density;
        if (view == null) {
            view = new View(map.getContext());
            view.setOnClickListener(v -> performClick());
        }
        view.setLayoutParams(new FrameLayout.LayoutParams(
                width > 0 ? width : Math.round(30 * density),
                height > 0 ? height : Math.round(40 * density)));
        // A set tint replaces the icon colour outright, whereas the SDK blends the tint into the
        // icon image.
        view.setBackgroundColor(tintColor != 0 ? tintColor : iconColor);
        map.place(view, position, 0);
        if (infoWindow != null) infoWindow.update();
    }
}
