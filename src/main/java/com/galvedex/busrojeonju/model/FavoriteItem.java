/*
 * Saved favorite carrying stop details, route details, a data type, a memo, a sort position and
 * coordinates. All fields are public and start at 0 or "", and are written through setters while
 * reads go straight to the fields, since no getters are declared.
 */
package com.galvedex.busrojeonju.model;

public class FavoriteItem {

    /**
     * Written by setId; stays 0 until then.
     */
    public int _ID;
    public String arsId;
    public String stationName;

    public String busRouteId;
    public String busRouteName;
    public String busRouteType;
    public String stationStEd;

    public String dataType;

    public String memoDesc;
    /**
     * Stored as given with no range check, and 0 until set, so several new items share the same
     * value.
     */
    public int orderNum;

    public String gpsLati;
    public String gpsLong;

    public FavoriteItem() {

        _ID = 0;
        arsId = "";
        stationName = "";
        busRouteId = "";
        busRouteName = "";
        busRouteType = "";
        stationStEd = "";
        dataType = "";
        memoDesc = "";
        orderNum = 0;
        gpsLati = "";
        gpsLong = "";
    }


    public void setArsId(String arsId) {
        this.arsId = arsId;
    }


    public void setBusRouteId(String busRouteId) {
        this.busRouteId = busRouteId;
    }


    public void setBusRouteName(String busRouteName) {
        this.busRouteName = busRouteName;
    }


    public void setBusRouteType(String busRouteType) {
        this.busRouteType = busRouteType;
    }


    public void setDataType(String dataType) {
        this.dataType = dataType;
    }


    public void setGpsLati(String gpsLati) {
        this.gpsLati = gpsLati;
    }


    public void setGpsLong(String gpsLong) {
        this.gpsLong = gpsLong;
    }


    public void setId(int _ID) {
        this._ID = _ID;
    }


    public void setMemoDesc(String memoDesc) {
        this.memoDesc = memoDesc;
    }


    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }


    public void setStationName(String stationName) {
        this.stationName = stationName;
    }


    public void setStationStEd(String stationStEd) {
        this.stationStEd = stationStEd;
    }
}
