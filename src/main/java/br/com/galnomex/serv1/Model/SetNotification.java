package br.com.galnomex.serv1.Model;

/**
 * Named by WebService and Update; nothing in the app reads its fields.
 */
public class SetNotification {
}
