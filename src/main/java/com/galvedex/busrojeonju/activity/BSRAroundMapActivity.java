/*
 * Shows nearby bus stops, passed in the starting intent, as markers on a Naver map. onCreate binds
 * the layout, moves the header below the status bar, sets the title and attaches or reuses the map
 * fragment. When the map is ready, setupMap stores and configures it, and loadBusStations adds one
 * marker per stop. Each marker has an info window with the stop name and formatted stop number;
 * tapping a marker toggles that window, and tapping the window opens the arrival screen for the
 * stop. The stop whose coordinates equal the intent's gpsY/gpsX is highlighted, and the camera
 * starts there.
 */
package com.galvedex.busrojeonju.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.LocationTrackingMode;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.InfoWindow;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.AroundList;

import java.util.ArrayList;

import databinding.ActivityBsrAroundMapBinding;
import maputil.MapRefresher;
import maputil.MarkerIcons;

public class BSRAroundMapActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityBsrAroundMapBinding binding;
    private CommonAppMgr appMgr;
    /**
     * Null until the map callback calls setupMap. addStationMarker and the traffic button both
     * check it.
     */
    private NaverMap naverMap;
    /**
     * Serves as the map's location source; built in onCreate with the value 1000.
     */
    private MapRefresher refresher;

    /**
     * Every marker placed on the map. The marker click handler walks this list to close all open
     * windows.
     */
    private ArrayList<Marker> markers;

    private void applyStatusBarMargin() {
        int statusBarHeight = appMgr.getStatusBarHeight();

        // Replaces the header's layout params entirely, using full width and wrapped height, so
        // that the only top offset is the status bar height.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, statusBarHeight, 0, 0);
        binding.header.layoutHeader.setLayoutParams(params);
    }

    /* ================= View 초기화 ================= */

    private void setupViews() {
        binding.header.ibBack.setOnClickListener(this);
        binding.header.tvTraffic.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // The title falls back to an empty string when "stName" is absent from the extras.
        String title = bundle.getString("stName", "");
        binding.header.tvTitle.setText(title);
    }

    /* ================= 버스정류장 마커 ================= */

    private void loadBusStations() {
        // Called only from onMapReady, so naverMap is already set and every marker can be
        // attached.
        ArrayList<AroundList> busStationList =
                (ArrayList<AroundList>) getIntent().getSerializableExtra("busStationList");

        int size = busStationList.size();
        for (int i = 0; i < size; i++) {
            addStationMarker(busStationList.get(i));
        }
    }

    public void addStationMarker(AroundList station) {
        // Coordinates arrive as strings. Double.parseDouble throws NumberFormatException on
        // non-numeric text, and this parsing runs before the map null check.
        double lat = Double.parseDouble(station.getGpslati());
        double lng = Double.parseDouble(station.getGpslong());
        String nodeNo = station.getNodeno();
        String nodeName = station.getNodenm();
        String nodeId = station.nodeid;

        if (naverMap == null) return;

        Marker marker = new Marker();
        // The marker is sized 30 by 40 dp, converted to pixels for this screen.
        marker.setWidth(appMgr.dpToPx(this, 30));
        marker.setHeight(appMgr.dpToPx(this, 40));
        marker.setPosition(new LatLng(lat, lng));
        marker.setMap(naverMap);
        markers.add(marker);

        InfoWindow infoWindow = new InfoWindow();
        infoWindow.setAdapter(new InfoWindow.DefaultTextAdapter(this) {
            @NonNull
            @Override
            public CharSequence getText(@NonNull InfoWindow infoWindow) {
                return nodeName + "\n" + appMgr.formatStationId(nodeNo);
            }
        });
        // The window is positioned at the stop but stays hidden until it is opened on the marker.
        infoWindow.setPosition(new LatLng(lat, lng));

        marker.setOnClickListener(new Overlay.OnClickListener() {
            @Override
            public boolean onClick(@NonNull Overlay overlay) {
                // Closes the info window of every tracked marker before handling this tap.
                int size = markers.size();
                for (int i = 0; i < size; i++) {
                    InfoWindow window = markers.get(i).getInfoWindow();
                    if (window != null) {
                        window.close();
                    }
                }

                // If this marker has no info window, its station window opens and the camera
                // scrolls there. Otherwise this station's window is closed.
                if (marker.getInfoWindow() == null) {
                    infoWindow.open(marker);
                    animateCameraTo(lat, lng);
                } else {
                    infoWindow.close();
                }
                return true;
            }
        });

        infoWindow.setOnClickListener(new Overlay.OnClickListener() {
            @Override
            public boolean onClick(@NonNull Overlay overlay) {
                // Passes the stop's id, number, name and coordinates. The coordinates become
                // strings through "" + double; for example, 127.1 becomes "127.1", the same extra
                // names this activity reads.
                Intent intent = new Intent(
                        getApplicationContext(),
                        BSRBusStationArrivalActivity.class);

                intent.putExtra("busStopId", nodeId);
                intent.putExtra("arsId", nodeNo);
                intent.putExtra("stName", nodeName);
                intent.putExtra("gpsX", "" + lng);
                intent.putExtra("gpsY", "" + lat);
                startActivity(intent);
                return true;
            }
        });

        // Read and parsed again for each stop and compared with exact double equality. "35.820"
        // and "35.82" therefore match, because both parse to the same double. Every stop that
        // matches is highlighted, and the camera ends at the last one.
        double gpsY = Double.parseDouble(getIntent().getStringExtra("gpsY"));
        double gpsX = Double.parseDouble(getIntent().getStringExtra("gpsX"));

        if (gpsY == lat && gpsX == lng) {
            marker.setIcon(MarkerIcons.HIGHLIGHT);
            marker.setIconTintColor(Color.RED);
            infoWindow.open(marker);
            setCameraPosition(gpsY, gpsX);
        }
    }

    /* ================= Map ================= */

    public void setupMap(@NonNull NaverMap map) {
        naverMap = map;
        naverMap.setLocationSource(refresher);

        // NoFollow shows the location overlay without moving the camera to follow it.
        naverMap.setLocationTrackingMode(LocationTrackingMode.NoFollow);
        // The "ctt" layer group starts off; the header button toggles it in onClick.
        naverMap.setLayerGroupEnabled("ctt", false);

        naverMap.getUiSettings().setCompassEnabled(true);
        naverMap.getUiSettings().setZoomControlEnabled(false);
        naverMap.getUiSettings().setLocationButtonEnabled(false);

        // The on-screen map controls are bound to this map instance.
        binding.mapControlView.setMap(map);
        map.getLocationOverlay().setVisible(true);

    }

    public void animateCameraTo(double lat, double lng) {
        // Scrolls to the point with a linear animation and keeps the current zoom.
        CameraUpdate cameraUpdate = CameraUpdate
                .scrollTo(new LatLng(lat, lng))
                .animate(CameraAnimation.Linear);
        naverMap.moveCamera(cameraUpdate);
    }

    public void setCameraPosition(double lat, double lng) {
        // Jumps straight to the point at zoom 15, with no animation.
        naverMap.setCameraPosition(new CameraPosition(new LatLng(lat, lng), 15));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.tv_traffic && naverMap != null) {
            // naverMap is assigned in setupMap; a tap before the map is ready is ignored.
            if (naverMap.isLayerGroupEnabled("ctt")) {
                naverMap.setLayerGroupEnabled("ctt", false);
            } else {
                naverMap.setLayerGroupEnabled("ctt", true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before applyStatusBarMargin and setupViews use it. The markers
        // list must exist before the map callback adds to it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_around_map);
        appMgr = (CommonAppMgr) getApplicationContext();
        refresher = new MapRefresher(this, 1000);
        markers = new ArrayList<>();

        applyStatusBarMargin();
        setupViews();

        FragmentManager fragmentManager = getSupportFragmentManager();
        MapFragment mapFragment =
                (MapFragment) fragmentManager.findFragmentById(R.id.fm_map);

        // Reuses a fragment already in fm_map, such as after a recreation, and adds a new one only
        // when none is there. In both cases getMapAsync delivers the map once it is ready.
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.fm_map, mapFragment)
                    .commit();
        }

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull NaverMap naverMap) {
                setupMap(naverMap);
                loadBusStations();
            }
        });
    }
}
