/*
 * Turns the single stop passed in separate extras into a one-item list under busStationList, then
 * lets BSRAroundMapActivity start from the rewritten intent.
 */
package com.galvedex.busrojeonju.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galvedex.busrojeonju.model.AroundList;

import java.util.ArrayList;

/**
 * One stop on the map (from the station list and the arrivals menu: stName, arsId, busStopId, gpsX, gpsY):
 * the around map showing that stop alone, highlighted with its info window open.
 */
public class BSRStationMapActivity extends BSRAroundMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        AroundList station = new AroundList();
        station.setNodenm(intent.getStringExtra("stName"));
        station.setNodeno(intent.getStringExtra("arsId"));
        station.setNodeid(intent.getStringExtra("busStopId"));
        // gpsY is latitude and gpsX is longitude; a missing extra leaves its field null.
        station.setGpslati(intent.getStringExtra("gpsY"));
        station.setGpslong(intent.getStringExtra("gpsX"));
        ArrayList<AroundList> stations = new ArrayList<>();
        stations.add(station);
        intent.putExtra("busStationList", stations);
        // Called last, so the parent starts with the rewritten extras.
        super.onCreate(savedInstanceState);
    }
}
