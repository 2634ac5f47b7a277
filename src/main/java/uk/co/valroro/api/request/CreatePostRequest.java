/*
 * Builds the body for creating a post from text and a PostRequestOptions, which supply the wall,
 * subscriber-only and notify flags and the media type; mentions are set only through create.
 * Uploaded media arrive through the HasMedia methods, each list staying null until its first item.
 */
package uk.co.valroro.api.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CreatePostRequest implements HasMedia {
    private final String content;
    private String wall;
    private boolean notify;
    private final boolean subscriberOnly;
    private String mediaType;
    private List<String> images;
    private List<String> videos;
    private List<Long> mentions;
    private List<String> gif_ids;
    private String gif_provider;

    public CreatePostRequest(String content, PostRequestOptions options) {
        this.content = TextUtils.isEmpty(content) ? null : content;
        this.subscriberOnly = options.isSubscriberOnly();
        // The wall defaults to artist and is replaced only when the options name one.
        this.wall = "artist";
        // A null media type leaves mediaType unset; otherwise the lowercased constant name is
        // sent, and unlike comments None is not filtered and becomes none.
        if (options.getMediaType() != null) {
            mediaType = options.getMediaType().name().toLowerCase();
        }
        if (options.getWall() != null) {
            this.wall = options.getWall();
        }
        this.notify = options.isNotify();
    }

    public static CreatePostRequest create(String content, PostRequestOptions options, List<Long> mentions){
        CreatePostRequest post = new CreatePostRequest(content, options);
        post.mentions = mentions;
        return post;
    }

    @Override
    public boolean addImage(String s) {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images.add(s);
    }

    @Override
    public boolean addVideo(String s) {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos.add(s);
    }

    @Override
    public boolean addGiphyGif(String s) {
        gif_provider = "giphy";
        if (gif_ids == null) {
            gif_ids = new ArrayList<>();
        }
        return gif_ids.add(s);
    }

    @Override
    public String toString() {
        // Only the text, the subscriber flag and the image and video lists are printed.
        return "CreatePostRequest{" +
                "content='" + content + '\'' +
                ", subscriberOnly=" + subscriberOnly +
                ", images=" + images +
                ", videos=" + videos +
                '}';
    }
}
