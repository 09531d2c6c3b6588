/*
 * Stop record with ID, name, service ID, coordinates and next-stop name. Getters turn null or
 * empty values into defaults and store them back, so none returns null.
 */
package com.galvedex.busrojeonju.model;

import android.text.TextUtils;

public class StationList {
    private String STOP_ID;
    private String STOP_NAME;
    private String SERVICE_ID;
    private String LNG;
    private String LAT;
    private String TO_STOPNAME;

    public StationList(){
        STOP_ID = "";
        STOP_NAME = "";
        SERVICE_ID = "";
        LNG = "";
        LAT = "";
        TO_STOPNAME = "";
    }

    /**
     * Coordinates default to "0" rather than "", so parsing them as numbers still succeeds on
     * missing data; the text getters default to "".
     */
    public String getLAT() {
        if(TextUtils.isEmpty(LAT)) {
            LAT = "0";
        }
        return LAT;
    }
    public String getLNG() {
        if(TextUtils.isEmpty(LNG)) {
            LNG = "0";
        }
        return LNG;
    }
    public String getSERVICE_ID() {
        if(TextUtils.isEmpty(SERVICE_ID)) {
            SERVICE_ID = "";
        }
        return SERVICE_ID;
    }
    public String getSTOP_ID() {
        if(TextUtils.isEmpty(STOP_ID)) {
            STOP_ID = "";
        }
        return STOP_ID;
    }
    public String getSTOP_NAME() {
        if(TextUtils.isEmpty(STOP_NAME)) {
            STOP_NAME = "";
        }
        return STOP_NAME;
    }
    public String getTO_STOPNAME() {
        if(TextUtils.isEmpty(TO_STOPNAME)) {
            TO_STOPNAME = "";
        }
        return TO_STOPNAME;
    }
}
