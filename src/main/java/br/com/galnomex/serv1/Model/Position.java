package br.com.galnomex.serv1.Model;

import java.util.Date;
import java.util.Map;

/**
 * A fix reported by a device. Speed is in knots, course in degrees and attributes holds the
 * device's extra values (ignition, charge, battery, sat, totalDistance, alarm, ...).
 */
public class Position {
    private long id;
    private long deviceId;
    private Date fixTime;
    private double latitude;
    private double longitude;
    private double speed;
    private double course;
    private String address;
    private Map<String, Object> attributes;

    public long getDeviceId() {
        return deviceId;
    }

    public Date getFixTime() {
        return fixTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public double getCourse() {
        return course;
    }

    public String getAddress() {
        return address;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
