// Stand-in for com.couchbase.lite.listener.Credentials of couchbase-lite-java-listener 1.4 (not served).
package com.couchbase.lite.listener;

/** The user name and password that a LiteListener asks of its clients (HTTP basic auth). */
public class Credentials {

    private final String login;
    private final String password;

    public Credentials(String login, String password) {
        this.login = login == null ? "" : login;
        this.password = password == null ? "" : password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public boolean empty() {
        return login.isEmpty() && password.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Credentials
                && login.equals(((Credentials) other).login)
                && password.equals(((Credentials) other).password);
    }

    @Override
    public int hashCode() {
        return login.hashCode() * 31 + password.hashCode();
    }
}
