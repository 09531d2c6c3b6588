/*
 * Route summary with an ID, number, start and end names and first and last times, all strings.
 * Fields start as empty strings and have no setters; each getter turns a null or empty value into
 * "" and stores it back, so no getter returns null.
 */
package com.galvedex.busrojeonju.model;

import android.text.TextUtils;

public class BusList {
    private String BRT_STDID;
    private String BRT_NO;
    private String BRT_SUBID;
    private String BRT_SNAME;
    private String BRT_ENAME;
    private String BRT_FIRSTTIME;
    private String BRT_LASTTIME;

    public BusList() {
        BRT_STDID = "";
        BRT_NO = "";
        BRT_SUBID = "";
        BRT_SNAME = "";
        BRT_ENAME = "";
        BRT_FIRSTTIME = "";
        BRT_LASTTIME = "";
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so the branch only changes anything for
     * null; an empty string is reassigned to an equal one.
     */
    public String getBRT_ENAME() {
        if(TextUtils.isEmpty(BRT_ENAME)) {
            BRT_ENAME = "";
        }
        return BRT_ENAME;
    }
    public String getBRT_FIRSTTIME() {
        if(TextUtils.isEmpty(BRT_FIRSTTIME)) {
            BRT_FIRSTTIME = "";
        }
        return BRT_FIRSTTIME;
    }
    public String getBRT_LASTTIME() {
        if(TextUtils.isEmpty(BRT_LASTTIME)) {
            BRT_LASTTIME = "";
        }
        return BRT_LASTTIME;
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
    public String getBRT_STDID() {
        if(TextUtils.isEmpty(BRT_STDID)) {
            BRT_STDID = "";
        }
        return BRT_STDID;
    }
    public String getBRT_SUBID() {
        if(TextUtils.isEmpty(BRT_SUBID)) {
            BRT_SUBID = "";
        }
        return BRT_SUBID;
    }
}
