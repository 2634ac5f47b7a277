package uk.co.valroro.util;

/**
 * A single string parameter for a service, such as the id of the post or comment to delete.
 */
public class StringHolder {

    private final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringHolder && (value == null ? ((StringHolder) o).value == null : value.equals(((StringHolder) o).value));
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}
