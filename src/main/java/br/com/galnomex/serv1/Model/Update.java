/*
 * Bundles public arrays of devices, notifications, events and positions; each starts null.
 */
package br.com.galnomex.serv1.Model;

public class Update {
    public Device[] devices;
    public Notification[] notifications;
    public LocalNotification[] events;
    public Position[] positions;
}
