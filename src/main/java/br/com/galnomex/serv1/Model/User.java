package br.com.galnomex.serv1.Model;

/**
 * The user that the platform's session answers with.
 */
public class User {
    private long id;
    private String name;
    private String email;
    private boolean readonly;

    public boolean getReadonly() {
        return readonly;
    }
}
