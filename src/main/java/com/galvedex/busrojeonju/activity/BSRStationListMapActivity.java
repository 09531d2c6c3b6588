/*
 * Converts the route's stop list into the map's own item type and rewrites the launching intent
 * before calling super.onCreate, so the parent finds the converted list under the same extra key.
 */
package com.galvedex.busrojeonju.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galvedex.busrojeonju.model.AroundList;
import com.galvedex.busrojeonju.model.BusStationList;

import java.util.ArrayList;

/**
 * A route's stops on the map (from the route menu: brt_no and the route's stop list): the around
 * map with a marker per stop, titled with the route number, the first stop highlighted.
 */
public class BSRStationListMapActivity extends BSRAroundMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        ArrayList<BusStationList.ViaStopList> viaStops =
                (ArrayList<BusStationList.ViaStopList>) intent.getSerializableExtra("busStationList");
        ArrayList<AroundList> stations = new ArrayList<>();
        // Maps STOP_ID to nodeid, SERVICE_ID to nodeno, STOP_NAME to nodenm, and LAT and LNG to
        // latitude and longitude.
        for (BusStationList.ViaStopList viaStop : viaStops) {
            AroundList station = new AroundList();
            station.setNodeid(viaStop.getSTOP_ID());
            station.setNodeno(viaStop.getSERVICE_ID());
            station.setNodenm(viaStop.getSTOP_NAME());
            station.setGpslati(viaStop.getLAT());
            station.setGpslong(viaStop.getLNG());
            stations.add(station);
        }
        intent.putExtra("busStationList", stations);
        intent.putExtra("stName", intent.getStringExtra("brt_no"));
        // With no stops, gpsY and gpsX are left as the caller set them.
        if (!stations.isEmpty()) {
            intent.putExtra("gpsY", stations.get(0).getGpslati());
            intent.putExtra("gpsX", stations.get(0).getGpslong());
        }
        super.onCreate(savedInstanceState);
    }
}
