/*
 * Timetable entry for a route: number, start and end names, departure-time list and other text
 * fields. Each getter replaces null or empty with "" and writes it back, so none returns null;
 * only the time list is changed beyond that.
 */
package com.galvedex.busrojeonju.model;

import android.text.TextUtils;

public class BusTimeTable {
    private String BRT_NO;
    private String BRT_SNAME;
    private String BRT_ENAME;
    private String COURSE_STIMELIST;
    private String BRT_LENGTH;
    private String BRT_DNUM;
    private String BRT_TEXT;

    public BusTimeTable(){
        BRT_NO = "";
        BRT_SNAME = "";
        BRT_ENAME = "";
        COURSE_STIMELIST = "";
        BRT_LENGTH = "";
        BRT_DNUM = "";
        BRT_TEXT = "";
    }

    public String getBRT_DNUM() {
        if(TextUtils.isEmpty(BRT_DNUM)) {
            BRT_DNUM = "";
        }
        return BRT_DNUM;
    }
    public String getBRT_ENAME() {
        if(TextUtils.isEmpty(BRT_ENAME)) {
            BRT_ENAME = "";
        }
        return BRT_ENAME;
    }
    public String getBRT_LENGTH() {
        if(TextUtils.isEmpty(BRT_LENGTH)) {
            BRT_LENGTH = "";
        }
        return BRT_LENGTH;
    }
    public String getBRT_NO() {
        if(TextUtils.isEmpty(BRT_NO)) {
            BRT_NO = "";
        }
        return BRT_NO;
    }
    public String getBRT_SNAME() {
        if(TextUtils.isEmpty(BRT_SNAME)) {
            BRT_SNAME = "";
        }
        return BRT_SNAME;
    }
    public String getBRT_TEXT() {
        if(TextUtils.isEmpty(BRT_TEXT)) {
            BRT_TEXT = "";
        }
        return BRT_TEXT;
    }
    public String getCOURSE_STIMELIST() {
        if(TextUtils.isEmpty(COURSE_STIMELIST)) {
            COURSE_STIMELIST = "";
        }
        // Every space is stripped and the result saved to the field, e.g. "05:30, 06:00" becomes
        // "05:30,06:00"; repeated calls leave it unchanged.
        COURSE_STIMELIST = COURSE_STIMELIST.replace(" ", "");
        return COURSE_STIMELIST;
    }
}
