/*
 * Request holding only the new display name.
 */
package uk.co.valroro.api.request;

public class ChangeDisplayNameRequest {
    private final String displayName;

    public ChangeDisplayNameRequest(String displayName) {
        this.displayName = displayName;
    }
}
