/*
 * Arrival entry for one route at one stop: route ID, type and direction, via name, low-floor flag,
 * via stop name, and the remaining stops and time. Every field is a private string that starts
 * empty and is read and written only through plain accessors with no parsing or defaulting, so a
 * setter given null makes the matching getter return null.
 */
package com.galvedex.busrojeonju.model;

public class StationArrivalInfo {
    // 무인단말기 승차대 아이디
    private String brtStdid;
    // 노선 아이디
    private String brtId;
    // 버스 유형 코드
    private String brtClass;
    // 버스 운행 방향
    private String brtDirection;
    private String brtVianame;
    // 저상버스 여부
    private String busLow;
    // 경유 정류장명
    private String viaStopname;
    // 남은 정류장
    private String RStop;
    // 남은 시간
    private String RTime;

    public StationArrivalInfo() {
        brtStdid = "";
        brtId = "";
        brtClass = "";
        brtDirection = "";
        brtVianame = "";
        busLow = "";
        viaStopname = "";
        RStop = "";
        RTime = "";

    }

    public String getBrtClass() {
        return brtClass;
    }
    public String getBrtDirection() {
        return brtDirection;
    }
    public String getBrtId() {
        return brtId;
    }
    public String getBrtStdid() {
        return brtStdid;
    }
    public String getBrtVianame() {
        return brtVianame;
    }
    public String getBusLow() {
        return busLow;
    }
    /**
     * Remaining stops is held as text, so any numeric use needs parsing that allows for the
     * empty-string default.
     */
    public String getRStop() {
        return RStop;
    }
    /**
     * Same for the remaining time: a string, empty until set.
     */
    public String getRTime() {
        return RTime;
    }
    public String getViaStopname() {
        return viaStopname;
    }

    public void setBrtClass(String brtClass) {
        this.brtClass = brtClass;
    }
    public void setBrtDirection(String brtDirection) {
        this.brtDirection = brtDirection;
    }
    public void setBrtId(String brtId) {
        this.brtId = brtId;
    }
    public void setBrtStdid(String brtStdid) {
        this.brtStdid = brtStdid;
    }
    public void setBrtVianame(String brtVianame) {
        this.brtVianame = brtVianame;
    }
    public void setBusLow(String busLow) {
        this.busLow = busLow;
    }
    public void setRStop(String RStop) {
        this.RStop = RStop;
    }
    public void setRTime(String RTime) {
        this.RTime = RTime;
    }
    public void setViaStopname(String viaStopname) {
        this.viaStopname = viaStopname;
    }
}
