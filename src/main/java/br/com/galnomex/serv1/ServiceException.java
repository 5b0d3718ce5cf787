package br.com.galnomex.serv1;

/**
 * Checked exception carrying a message-only error from the service layer.
 */
public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
