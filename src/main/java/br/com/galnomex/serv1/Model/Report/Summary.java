package br.com.galnomex.serv1.Model.Report;

/**
 * Totals of a period: distance in metres, speeds in knots and engine hours in milliseconds.
 */
public class Summary {
    private String deviceName;
    private long distance;
    private long averageSpeed;
    private long maxSpeed;
    private long engineHours;

    public String getDeviceName() {
        return deviceName;
    }

    public long getDistance() {
        return distance;
    }

    public long getAverageSpeed() {
        return averageSpeed;
    }

    public long getMaxSpeed() {
        return maxSpeed;
    }

    public long getEngineHours() {
        return engineHours;
    }
}
