package br.com.galnomex.serv1.Model;

/**
 * A command sent to a device through the platform, e.g. engineStop or engineResume.
 */
public class Command {
    private long deviceId;
    private String type;

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
