package br.com.galnomex.serv1.Model;

/**
 * A command type that a device accepts.
 */
public class CommandType {
    private String type;

    public String getType() {
        return type;
    }
}
