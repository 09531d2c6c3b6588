/*
 * Stand-in for the Naver Maps SDK written for this app: an info window is a TextView, filled with
 * its adapter's text, shown on the stand-in map just above the marker it is opened on. Clicking
 * the TextView calls the window's click listener.
 */
package com.naver.maps.map.overlay;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;

public class InfoWindow extends Overlay {
    private Adapter adapter;
    private LatLng position;
    private Marker marker;
    private NaverMap shownOn;
    private TextView view;

    public InfoWindow() {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        update();
    }

    public void setPosition(LatLng position) {
        // Only stored: the window shows just when opened on a marker, whereas the SDK can also
        // show it at this position on a map.
        this.position = position;
    }

    public Marker getMarker() {
        return marker;
    }

    public void open(Marker marker) {
        close();
        if (marker.infoWindow != null) marker.infoWindow.close();
        this.marker = marker;
        marker.infoWindow = this;
        update();
    }

    public void close() {
        if (view != null && shownOn != null) shownOn.remove(view);
        shownOn = null;
        if (marker != null && marker.infoWindow == this) marker.infoWindow = null;
        marker = null;
    }

    void update() {
        NaverMap map = marker == null ? null : marker.getMap();
        if (map == null || marker.getPosition() == null) return;
        if (shownOn != null && shownOn != map) shownOn.remove(view);
        if (view == null) {
            Context context = map.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            int pad = Math.round(6 * density);
            view = new TextView(context);
            view.setBackgroundColor(Color.WHITE);
            view.setTextColor(Color.BLACK);
            view.setPadding(pad, pad, pad, pad);
            view.setElevation(4 * density);
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(v -> performClick());
        }
        // Other adapters get empty text, where the SDK would show that adapter's content.
        view.setText(adapter instanceof DefaultTextAdapter
                ? ((DefaultTextAdapter) adapter).getText(this) : "");
        shownOn = map;
        map.place(view, marker.getPosition(), marker.heightPx());
    }

    public abstract static class Adapter {
    }

    public abstract static class DefaultTextAdapter extends Adapter {
        public DefaultTextAdapter(@NonNull Context context) {
        }

        public abstract CharSequence getText(@NonNull InfoWindow infoWindow);
    }
}
