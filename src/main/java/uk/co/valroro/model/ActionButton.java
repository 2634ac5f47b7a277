/*
 * Holds a button's url and secret flag, exposed through getters only.
 */
package uk.co.valroro.model;

public class ActionButton {
    protected String url;
    protected boolean secret;

    public String getUrl() {
        return url;
    }

    public boolean getSecret() {
        return secret;
    }
}
