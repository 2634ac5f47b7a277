/*
 * Request body pointing the server at an already uploaded avatar file URL.
 */
package uk.co.valroro.api.request;

public class CreateAvatarRequest {
    private String file_url;

    public CreateAvatarRequest(String uploadedAvatarUrl) {
        file_url = uploadedAvatarUrl;
    }
}
