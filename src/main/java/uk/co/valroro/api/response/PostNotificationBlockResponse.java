/*
 * Holds one nullable Boolean flag and returns it through a getter.
 */
package uk.co.valroro.api.response;

public class PostNotificationBlockResponse {

    Boolean postNotificationBlock;

    public Boolean getPostNotificationBlock() {
        return postNotificationBlock;
    }
}
