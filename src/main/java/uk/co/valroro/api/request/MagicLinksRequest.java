/*
 * Request body carrying only the email address for a magic link request.
 */
package uk.co.valroro.api.request;

public class MagicLinksRequest {
    public final String email;

    public MagicLinksRequest(String email) {
        this.email = email;
    }
}
