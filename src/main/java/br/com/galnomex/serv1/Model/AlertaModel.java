/*
 * Holds one alert record as a plain mutable bean: an integer alert id, a device id stored as a
 * double, the device name, the alert text and its date-time kept as a String. Each field has a
 * getter and setter pair with no checks.
 */
package br.com.galnomex.serv1.Model;

public class AlertaModel {
    private int id_alerta;
    private double id_device;
    private String ra_device_name;
    private String ra_alerta;
    /**
     * The date and time stay as raw text; no parsing or format check happens here.
     */
    private String ra_datahora;

    public int getId_alerta() {
        return id_alerta;
    }

    public void setId_alerta(int id_alerta) {
        this.id_alerta = id_alerta;
    }

    public double getId_device() {
        return id_device;
    }

    public void setId_device(double id_device) {
        this.id_device = id_device;
    }

    public String getRa_device_name() {
        return ra_device_name;
    }

    public void setRa_device_name(String ra_device_name) {
        this.ra_device_name = ra_device_name;
    }

    public String getRa_alerta() {
        return ra_alerta;
    }

    public void setRa_alerta(String ra_alerta) {
        this.ra_alerta = ra_alerta;
    }

    public String getRa_datahora() {
        return ra_datahora;
    }

    public void setRa_datahora(String ra_datahora) {
        this.ra_datahora = ra_datahora;
    }
}
