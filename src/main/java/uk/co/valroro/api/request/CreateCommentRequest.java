/*
 * Builds the body for creating a comment, holding text, an optional media type, a sticker id,
 * image, video and gif ids, and mentioned user ids. Factory methods pick the kind: a sticker
 * comment has no text, while a media comment takes its media type from an UploadedAttachment and
 * lets the attachment add its items through the HasMedia methods. Each list field stays null until
 * its first item is added.
 */
package uk.co.valroro.api.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.valroro.api.service.UploadedAttachment;
import uk.co.valroro.application.analytics.PostAnalytics;

public class CreateCommentRequest implements HasMedia {

    private final String content;
    private final boolean subscriberOnly;
    private String mediaType;
    private String sticker_id;
    private List<String> images;
    private List<String> videos;
    private List<Long> mentions;
    private List<String> gif_ids;
    private String gif_provider;

    /**
     * Text is null here, so only sticker_id and mediaType describe the comment.
     */
    public static CreateCommentRequest createForSticker(final String stickerId, PostAnalytics.PostType mediaType){
        final CreateCommentRequest request = new CreateCommentRequest(null, mediaType);
        request.sticker_id = stickerId;
        return request;
    }
    public static CreateCommentRequest createForMedia(String content, UploadedAttachment uploadedAttachment){
        // With no attachment the comment is text only and mediaType stays unset; otherwise the
        // attachment supplies the type and then fills in its media through modify.
        CreateCommentRequest createCommentRequestFake = new CreateCommentRequest(content, uploadedAttachment == null ? null : uploadedAttachment.getMediaType());
        if (uploadedAttachment != null) {
            uploadedAttachment.modify(createCommentRequestFake);
        }

        return createCommentRequestFake;
    }

    public static CreateCommentRequest createForMedia(String content, UploadedAttachment uploadedAttachment,
                                                      List<Long> mentions){
        CreateCommentRequest createCommentRequestFake = createForMedia(content, uploadedAttachment);
        createCommentRequestFake.mentions = mentions;
        return createCommentRequestFake;
    }

    public CreateCommentRequest(String content, PostAnalytics.PostType mediaType) {
        // Both null and None leave mediaType null; any other type is sent as its lowercased
        // constant name.
        if (mediaType != null && mediaType != PostAnalytics.PostType.None) {
            this.mediaType = mediaType.name().toLowerCase();
        }
        // Empty text becomes null; comments are never subscriber only.
        this.content = TextUtils.isEmpty(content) ? null : content;
        this.subscriberOnly = false;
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
        // Adding any gif marks the provider as giphy.
        gif_provider = "giphy";
        if (gif_ids == null) {
            gif_ids = new ArrayList<>();
        }
        return gif_ids.add(s);
    }

    @Override
    public String toString() {
        return "CreateCommentRequest{" +
                "content='" + content + '\'' +
                ", subscriberOnly=" + subscriberOnly +
                ", images=" + images +
                ", videos=" + videos +
                ", gif_ids=" + gif_ids +
                ", gif_provider='" + gif_provider + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", sticker_id='" + sticker_id + '\'' +
                ", mentions=" + mentions +
                '}';
    }
}
