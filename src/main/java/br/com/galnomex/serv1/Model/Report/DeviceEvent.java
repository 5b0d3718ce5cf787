package br.com.galnomex.serv1.Model.Report;

/**
 * An event of the events report (alarm, ignitionOn, ignitionOff, ...) and the position it
 * happened at.
 */
public class DeviceEvent {
    private long id;
    private String type;
    private long deviceId;
    private long positionId;

    public String getType() {
        return type;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getPositionId() {
        return positionId;
    }
}
