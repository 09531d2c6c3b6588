/*
 * Stand-in for the Naver Maps SDK written for this app. It renders no map tiles: the map is a
 * plain FrameLayout whose background colour changes when the traffic ("ctt") layer group is on,
 * and overlays (markers, info windows, the location dot) are child views placed by a simple
 * Mercator projection around the camera, so they show in screenshots and can be clicked.
 */
package com.naver.maps.map;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.LocationOverlay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NaverMap {
    private static final int PLAIN_COLOR = 0xFFE9EFE0;
    private static final int TRAFFIC_COLOR = 0xFFF6E2C8;

    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private final LocationOverlay locationOverlay;
    /**
     * Starts empty, so every group reads as off, though the SDK enables the building group by
     * default.
     */
    private final Set<String> layerGroups = new HashSet<>();
    private final Map<View, Anchor> anchors = new LinkedHashMap<>();
    private CameraPosition camera = new CameraPosition(new LatLng(35.8242, 127.1480), 14);
    private LocationSource locationSource;
    private LocationTrackingMode trackingMode = LocationTrackingMode.None;

    private static final class Anchor {
        LatLng position;
        int lift;
    }

    NaverMap(FrameLayout view) {
        this.view = view;
        view.setBackgroundColor(PLAIN_COLOR);
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> placeAll());
        locationOverlay = new LocationOverlay(this);
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null) locationSource.deactivate();
        locationSource = source;
        if (source == null) return;
        source.activate(location -> {
            if (location == null) return;
            LatLng p = new LatLng(location.getLatitude(), location.getLongitude());
            locationOverlay.setPosition(p);
            // Face only scrolls here, just like Follow; the SDK's Face mode also turns the camera
            // to the device heading.
            if (trackingMode == LocationTrackingMode.Follow
                    || trackingMode == LocationTrackingMode.Face) {
                setCameraPosition(new CameraPosition(p, camera.zoom));
            }
        });
    }

    public void setLocationTrackingMode(LocationTrackingMode mode) {
        trackingMode = mode;
    }

    public void setLayerGroupEnabled(String group, boolean enabled) {
        if (enabled) layerGroups.add(group);
        else layerGroups.remove(group);
        view.setBackgroundColor(layerGroups.contains("ctt") ? TRAFFIC_COLOR : PLAIN_COLOR);
    }

    public boolean isLayerGroupEnabled(String group) {
        return layerGroups.contains(group);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LocationOverlay getLocationOverlay() {
        return locationOverlay;
    }

    public void moveCamera(CameraUpdate update) {
        // The update's animation is ignored and the move is instant, unlike the SDK, which
        // animates it.
        setCameraPosition(new CameraPosition(update.target, camera.zoom));
    }

    public void setCameraPosition(CameraPosition position) {
        camera = position;
        placeAll();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Stand-in internal: the context overlays use to create their views. */
    public Context getContext() {
        return view.getContext();
    }

    /**
     * Stand-in internal: shows {@code v} on the map with its bottom centre at {@code position},
     * raised by {@code lift} pixels, and keeps it there when the camera moves.
     */
    public void place(View v, LatLng position, int lift) {
        Anchor a = anchors.get(v);
        if (a == null) {
            a = new Anchor();
            anchors.put(v, a);
            v.addOnLayoutChangeListener((c, l, t, r, b, ol, ot, or, ob) -> position(c));
        }
        a.position = position;
        a.lift = lift;
        if (v.getParent() == null) view.addView(v);
        position(v);
    }

    /** Stand-in internal: takes a view placed with {@link #place} off the map. */
    public void remove(View v) {
        anchors.remove(v);
        view.removeView(v);
    }

    private void placeAll() {
        for (View v : new ArrayList<>(anchors.keySet())) position(v);
    }

    private void position(View v) {
        Anchor a = anchors.get(v);
        if (a == null || a.position == null) return;
        PointF p = project(a.position);
        v.setX(p.x - v.getWidth() / 2f);
        v.setY(p.y - v.getHeight() - a.lift);
    }

    private PointF project(LatLng p) {
        double scale = 256 * view.getResources().getDisplayMetrics().density
                * Math.pow(2, camera.zoom);
        double dx = (p.longitude - camera.target.longitude) / 360 * scale;
        double dy = (mercator(camera.target.latitude) - mercator(p.latitude)) / (2 * Math.PI) * scale;
        return new PointF(view.getWidth() / 2f + (float) dx, view.getHeight() / 2f + (float) dy);
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
