/*
 * Plain holder for one tracker whose accessors read and write each field as is, with no checks or
 * conversions. Platform data and the values the app copies in from the last position share this
 * one object.
 */
package br.com.galnomex.serv1.Model;

import java.util.Date;

/**
 * A tracker as the platform lists it; imageId, address, speed and fixTime are filled by the app
 * from the device's last position.
 */
public class Device {
    /**
     * The platform's numeric id, the value that Command.deviceId and Position.deviceId refer to.
     */
    private long id;
    private String name;
    private String uniqueId;
    private String status;
    /**
     * Kept apart from fixTime: lastUpdate comes with the platform's device record, while fixTime
     * is copied from the position.
     */
    private Date lastUpdate;
    /**
     * Links this device to the Position whose values fill the display fields below.
     */
    private long positionId;
    private String phone;
    private String model;
    private String category;
    private int imageId;
    private String address;
    private double speed;
    private Date fixTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public Date getFixTime() {
        return fixTime;
    }

    public void setFixTime(Date fixTime) {
        this.fixTime = fixTime;
    }
}
