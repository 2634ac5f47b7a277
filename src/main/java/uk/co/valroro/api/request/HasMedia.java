/*
 * Methods through which an upload adds image, video or gif ids to a request.
 */
package uk.co.valroro.api.request;

public interface HasMedia {
    boolean addImage(String s);
    boolean addVideo(String s);
    boolean addGiphyGif(String id);
}
