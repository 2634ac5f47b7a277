package uk.co.valroro.model;

public class ActionButton {
    protected String url;

    public String getUrl() {
        return url;
    }
}
