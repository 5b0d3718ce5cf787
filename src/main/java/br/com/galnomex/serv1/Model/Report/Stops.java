package br.com.galnomex.serv1.Model.Report;

/**
 * A stop of the stops report; duration is in milliseconds.
 */
public class Stops {
    private long positionId;
    private long duration;

    public long getPositionId() {
        return positionId;
    }

    public long getDuration() {
        return duration;
    }
}
