package uk.co.valroro.api.request;

/**
 * Order of a wall's posts; the value is the path segment the API uses.
 */
public enum SortType {
    RECENT("recent"),
    HOTTEST("hottest");

    private final String value;

    SortType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
