/*
 * Request body carrying the code used to open a magic session.
 */
package uk.co.valroro.api.request;

public class MagicSessionsRequest {

    public String code;

    public MagicSessionsRequest(String code) {
        this.code = code;
    }
}
