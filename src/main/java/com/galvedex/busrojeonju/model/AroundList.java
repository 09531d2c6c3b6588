/*
 * Serializable record of one nearby stop, keeping city code, coordinates, ID, name and number as
 * strings that start empty. Every field but nodeno is public, so it can be read and set directly
 * or through the accessors; nodeno is reachable only through getNodeno and setNodeno.
 */
package com.galvedex.busrojeonju.model;

import java.io.Serializable;

public class AroundList implements Serializable {
    // 정류소 도시 코드
    public String citycode = "";
    // 정류소 Y좌표
    public String gpslati = "";
    // 정류소 X좌표
    public String gpslong = "";
    // 정류소 ID
    public String nodeid = "";
    // 정류소명
    public String nodenm = "";
    // 정류소 번호
    private String nodeno = "";

    public String getCitycode() {
        return citycode;
    }

    public String getGpslati() {
        return gpslati;
    }

    public String getGpslong() {
        return gpslong;
    }

    public String getNodeid() {
        return nodeid;
    }

    public String getNodenm() {
        return nodenm;
    }

    public String getNodeno() {
        return nodeno;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setGpslati(String gpslati) {
        this.gpslati = gpslati;
    }

    public void setGpslong(String gpslong) {
        this.gpslong = gpslong;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public void setNodenm(String nodenm) {
        this.nodenm = nodenm;
    }

    /**
     * Setters store whatever is passed, including null, with no empty-string defaulting.
     */
    public void setNodeno(String nodeno) {
        this.nodeno = nodeno;
    }
}
