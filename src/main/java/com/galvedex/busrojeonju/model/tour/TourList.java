/*
 * Holds one tour-list entry as ten string fields, each read through a getter that turns a null or
 * empty value into a fixed default, stores that default back in the field, and returns it.
 */
package com.galvedex.busrojeonju.model.tour;

import android.text.TextUtils;

public class TourList {

    /**
     * The fields start as empty strings but can still hold null if assigned from outside the
     * getters; TextUtils.isEmpty treats null and "" alike, so both get repaired.
     */
    private String addr1 = "";
    private String addr2 = "";
    private String dist = "";
    private String firstimage = "";
    private String firstimage2 = "";
    private String mapx = "";
    private String mapy = "";
    private String readcount = "";
    private String tel = "";
    private String title = "";

    public String getAddr1() {
        if (TextUtils.isEmpty(addr1)) {
            addr1 = "";
        }
        return addr1;
    }

    public String getAddr2() {
        if (TextUtils.isEmpty(addr2)) {
            addr2 = "";
        }
        return addr2;
    }

    /**
     * The numeric-looking fields (dist, mapx, mapy, readcount) default to "0" instead of "", so a
     * caller that parses them gets 0 rather than a format error; a null dist, for example, comes
     * back as "0".
     */
    public String getDist() {
        if (TextUtils.isEmpty(dist)) {
            dist = "0";
        }
        return dist;
    }

    public String getFirstimage() {
        if (TextUtils.isEmpty(firstimage)) {
            firstimage = "";
        }
        return firstimage;
    }

    public String getFirstimage2() {
        if (TextUtils.isEmpty(firstimage2)) {
            firstimage2 = "";
        }
        return firstimage2;
    }

    public String getMapx() {
        if (TextUtils.isEmpty(mapx)) {
            mapx = "0";
        }
        return mapx;
    }

    public String getMapy() {
        if (TextUtils.isEmpty(mapy)) {
            mapy = "0";
        }
        return mapy;
    }

    public String getReadcount() {
        if (TextUtils.isEmpty(readcount)) {
            readcount = "0";
        }
        return readcount;
    }

    public String getTel() {
        if (TextUtils.isEmpty(tel)) {
            tel = "";
        }
        return tel;
    }

    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        return title;
    }

}
