/*
 * Holds a list of air-quality readings, each an AirItem with a timestamp and value and grade pairs
 * for three pollutants. The getters never return null: a null or empty field is replaced with a
 * default and written back into the field, so later reads see the default directly.
 */
package com.galvedex.busrojeonju.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class AirInfo {
    private ArrayList<AirItem> items;

    public AirInfo() {
        items = new ArrayList<>();
    }

    /**
     * Recreates the list if the field was left null, so callers can iterate or add without a null
     * check; the stored list itself is returned, so changes to it change this object.
     */
    public ArrayList<AirItem> getItems(){
        if(items == null){
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * An inner class, so each AirItem holds a reference to an enclosing AirInfo and must be
     * created through one.
     */
    public class AirItem{
        private String dataTime;
        private String pm10Value;
        private String pm10Grade;
        private String pm25Value;
        private String pm25Grade;
        private String o3Value;
        private String o3Grade;

        public AirItem(){
            dataTime = "";
            pm10Value = "";
            pm10Grade = "";
            pm25Value = "";
            pm25Grade = "";
            o3Value = "";
            o3Grade = "";
        }

        public String getDataTime() {
            if(TextUtils.isEmpty(dataTime)) {
                dataTime = "";
            }
            return dataTime;
        }
        public String getO3Grade() {
            if(TextUtils.isEmpty(o3Grade)) {
                o3Grade = "0";
            }
            return o3Grade;
        }
        public String getO3Value() {
            if(TextUtils.isEmpty(o3Value)) {
                o3Value = "0";
            }
            // A value of "-" is also turned into "0", so the value getters always hand back digits
            // or the stored text; the grade getters only replace null or empty input.
            if(o3Value.equals("-")) {
                o3Value = "0";
            }
            return o3Value;
        }
        public String getPm10Grade() {
            if(TextUtils.isEmpty(pm10Grade)) {
                pm10Grade = "0";
            }
            return pm10Grade;
        }
        public String getPm10Value() {
            if(TextUtils.isEmpty(pm10Value)) {
                pm10Value = "0";
            }
            if(pm10Value.equals("-")) {
                pm10Value = "0";
            }
            return pm10Value;
        }
        public String getPm25Grade() {
            if(TextUtils.isEmpty(pm25Grade)) {
                pm25Grade = "0";
            }
            return pm25Grade;
        }
        public String getPm25Value() {
            if(TextUtils.isEmpty(pm25Value)) {
                pm25Value = "0";
            }
            if(pm25Value.equals("-")) {
                pm25Value = "0";
            }
            return pm25Value;
        }
    }
}
