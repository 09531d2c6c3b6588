/*
 * Route detail made of one RouteInfo, the ordered stops along the route and the positions of
 * running buses. The three parts are inner classes, so every instance is tied to an enclosing
 * BusStationList; all are Serializable, and serializing an inner instance also writes out its
 * enclosing object. Fields start as empty strings or empty lists and have no setters except
 * ViaStopList.setBusPosInfo, which links a stop to a bus position.
 */
package com.galvedex.busrojeonju.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class BusStationList implements Serializable{
    private RouteInfo routeInfo;
    private ArrayList<ViaStopList> viaStopList;
    private ArrayList<BusPosList> busPosList;

    public class RouteInfo implements Serializable{
        private String BRT_NO;
        private String BRT_SNAME;
        private String BRT_ENAME;
        private String BRT_FIRSTTIME;
        private String BRT_LASTTIME;
        private String BRT_MININTERVAL;
        private String BRT_MAXINTERVAL;

        public RouteInfo(){
            BRT_NO = "";
            BRT_SNAME = "";
            BRT_ENAME = "";
            BRT_FIRSTTIME = "";
            BRT_LASTTIME = "";
            BRT_MININTERVAL = "";
            BRT_MAXINTERVAL = "";
        }

        /**
         * RouteInfo getters return fields untouched; unlike BusPosList they do not substitute ""
         * for null.
         */
        public String getBRT_ENAME() {
            return BRT_ENAME;
        }
        public String getBRT_FIRSTTIME() {
            return BRT_FIRSTTIME;
        }
        public String getBRT_LASTTIME() {
            return BRT_LASTTIME;
        }
        public String getBRT_MAXINTERVAL() {
            return BRT_MAXINTERVAL;
        }
        public String getBRT_MININTERVAL() {
            return BRT_MININTERVAL;
        }
        public String getBRT_NO() {
            return BRT_NO;
        }
        public String getBRT_SNAME() {
            return BRT_SNAME;
        }
    }

    public class ViaStopList implements Serializable{
        private String STOP_ID;
        private String SERVICE_ID;
        private String STOP_NAME;
        private String STOP_ORD;
        private String LNG;
        private String LAT;
        /**
         * Starts as an empty BusPosList rather than null, so getBusPosInfo on a stop with no bus
         * attached still returns an object whose getters give empty strings.
         */
        private BusPosList busPosInfo;

        public ViaStopList(){
            STOP_ID = "";
            SERVICE_ID = "";
            STOP_NAME = "";
            STOP_ORD = "";
            LNG = "";
            LAT = "";
            busPosInfo = new BusPosList();
        }

        public BusPosList getBusPosInfo() {
            return busPosInfo;
        }
        public String getLAT() {
            return LAT;
        }
        public String getLNG() {
            return LNG;
        }
        public String getSERVICE_ID() {
            return SERVICE_ID;
        }
        public String getSTOP_ID() {
            return STOP_ID;
        }
        public String getSTOP_NAME() {
            return STOP_NAME;
        }
        public String getSTOP_ORD() {
            return STOP_ORD;
        }
        public void setBusPosInfo(BusPosList busPosInfo) {
            this.busPosInfo = busPosInfo;
        }
    }

    public class BusPosList implements Serializable{
        private String LATEST_STOP_ORD;
        private String PLATE_NO;
        private String LOW_FLAG;

        public BusPosList(){
            LATEST_STOP_ORD = "";
            PLATE_NO = "";
            LOW_FLAG = "";
        }

        /**
         * Returned as stored, while the two getters below also replace null with "".
         */
        public String getLATEST_STOP_ORD() {
            return LATEST_STOP_ORD;
        }
        public String getLOW_FLAG() {
            if(TextUtils.isEmpty(LOW_FLAG)) {
                LOW_FLAG = "";
            }
            return LOW_FLAG;
        }
        public String getPLATE_NO() {
            if(TextUtils.isEmpty(PLATE_NO)) {
                PLATE_NO = "";
            }
            return PLATE_NO;
        }
    }

    public BusStationList(){
        routeInfo = new RouteInfo();
        viaStopList = new ArrayList<ViaStopList>();
        busPosList = new ArrayList<BusPosList>();
    }

    /**
     * Returns the stored list as a raw ArrayList, so callers get Object elements and must cast
     * them to BusPosList; getViaStopList does the same with ViaStopList.
     */
    public ArrayList getBusPosList() {
        return busPosList;
    }
    public RouteInfo getRouteInfo() {
        return routeInfo;
    }
    public ArrayList getViaStopList() {
        return viaStopList;
    }
}
