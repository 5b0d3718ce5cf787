/*
 * Plain holder for one trip whose accessors read and write each field as is; ReportAdapter turns
 * each Trip into one list row and converts units only for display.
 */
package br.com.galnomex.serv1.Model.Report;

import java.util.Date;

/**
 * A trip of the trips report: distance in metres, speeds in knots and duration in milliseconds.
 */
public class Trip {
    private String startAddress;
    private String endAddress;
    /**
     * ReportAdapter formats startTime and endTime with no null check, so the rows it shows expect
     * both to be set.
     */
    private Date startTime;
    private Date endTime;
    /**
     * Whole metres; ReportAdapter shows 12,345 as 12.35 km.
     */
    private long distance;
    private long averageSpeed;
    private long maxSpeed;
    /**
     * ReportAdapter splits it with whole-number division, so 5,400,000 ms shows as 1hr 30Min.
     */
    private long duration;

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public long getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(long averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public long getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(long maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
