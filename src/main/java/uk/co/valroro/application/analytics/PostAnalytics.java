/*
 * Reports post interactions along two routes: taps and votes go to the EventTracker as events and
 * counts, while views, video playback and link taps go to DiscipleAnalyticsService as typed events
 * with "metadata[...]" parameters. The tap methods feed both routes, calling the service step in a
 * finally block after the tracker step. The constructor sets only the tracker; analyticsService
 * and session are filled by PostAnalyticsMembersInjector, so methods using them need an injected
 * instance, such as one built by PostAnalyticsFactory. Poll votes are remembered per instance, so
 * each poll is reported once.
 */
package uk.co.valroro.application.analytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import uk.co.valroro.api.service.DiscipleAnalyticsService;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.UserContent;

public class PostAnalytics {

    /**
     * Package-private so the members injector can assign these fields; injection replaces the
     * tracker set by the constructor.
     */
    EventTracker tracker;
    DiscipleAnalyticsService analyticsService;
    TaplyticsTracker session;

    /**
     * Post IDs already reported by trackPollVote, kept in memory only, so each new instance starts
     * with an empty set.
     */
    private Set<Long> votedPolls = new HashSet<>();
    private Set<Long> viewedPosts = new HashSet<>();

    public enum PostType {
        None, GIF, Meme, Photo, Video, Sticker
    }

    public PostAnalytics(EventTracker tracker) {
        this.tracker = tracker;
    }

    public void trackCreation(PostType type) {
        DebugLog.logEmpty();
        // Only Meme and GIF add to a count; other types pass through the switch with no effect,
        // and a null type throws when the switch reads it.
        switch (type) {
            case Meme:
                tracker.trackCount("Total Memes Created", 1);
                break;
            case GIF:
                tracker.trackCount("Total GIFs Posted", 1);
                break;
        }
    }

    public void startSession() {
        session.makePost();
    }

    public void stopSession() {
        session.makeComment();
    }

    public void checkPostType(String postUid, String postId, UserContent.Type type, boolean isSponsoredPost){
        // Only types other than VIDEO and IMAGE reach the debug log.
        if (type != UserContent.Type.VIDEO && type != UserContent.Type.IMAGE){
            DebugLog.logTag("Need to implement text post tracking for mixpanel?");
        }
    }

    public void trackPostActionButtonTap(String postId, boolean sponsored, String buttonUrl) {
        DebugLog.logEmpty();
        Map<String, Object> props = new HashMap<>();
        try {
            // A null postId is left out of the tracker properties, but the finally step still
            // passes it on to trackPostActionTap.
            if (postId != null) {
                props.put("metadata[post_id]", postId);
            }
            props.put("Sponsored Post", sponsored);
            props.put("Button URL", buttonUrl);
            tracker.trackEvent("Tap Post Action Button", props);
            // The count goes to one of two keys, so sponsored and non-sponsored taps are totalled
            // separately.
            String sponsoredKey = sponsored ? "Total Post Action Button Taps (Sponsored)" : "Total Post Action Button Taps (Non-Sponsored)";
            tracker.trackCount(sponsoredKey, 1);
        } finally {
            trackPostActionTap(postId, buttonUrl);
        }
    }

    public void trackPostImageLinkButtonTap(String postId, boolean sponsored, String imageUrl) {
        DebugLog.logEmpty();
        Map<String, Object> props = new HashMap<String, Object>();
        try {
            if (postId != null) {
                props.put("metadata[post_id]", postId);
            }
            props.put("Sponsored Post", sponsored);
            props.put("Image URL", imageUrl);
            tracker.trackEvent("Tap Post Image Link", props);
            String loggingKey = sponsored ? "Total Post Image Link Taps (Sponsored)" : "Total Post Image Link Taps (Non-Sponsored)";
            tracker.trackCount(loggingKey, 1);
        } finally{
            trackPostImageLinkTap(postId, imageUrl);
        }
    }

    public void trackPollVote(Long postId){
        // The check and the add make a second vote on the same post do nothing; Long.toString
        // unboxes the id, so a null postId throws.
        if ( !votedPolls.contains(postId)) {
            Map<String, Object>props = new HashMap<>();
            props.put("metadata[post_id]", Long.toString(postId));
            tracker.trackEvent("Vote On Poll", props);
            votedPolls.add(postId);
        }
    }

    public void trackSponsoredView(Long postId) {
        DebugLog.logEmpty();
        // String.valueOf turns a null postId into the text "null" rather than throwing.
        analyticsService.sendAnalyticsEvent(DiscipleAnalyticsService.EventType.SPONSORED_POST_VIEW, String.valueOf(postId));
    }

    public void trackSponsoredDetailView(Long postId) {
        DebugLog.logEmpty();
        analyticsService.sendAnalyticsEvent(DiscipleAnalyticsService.EventType.SPONSORED_POST_DETAIL_VIEW, String.valueOf(postId));
    }

    public void trackVideoPlayStart(Long postId, long videoId, long intendedVideoId, boolean isPreroll) {
        DebugLog.logEmpty();
        Map<String, String> params = new HashMap<>();
        // The comparison unboxes postId, so it must not be null. A negative id such as -1 leaves
        // post_id out, while a videoId of 7 is always sent and also becomes the event identifier
        // "7".
        if (postId >= 0) {
            params.put("metadata[post_id]", String.valueOf(postId));
        }
        params.put("metadata[video_id]", String.valueOf(videoId));
        params.put("metadata[intended_video_id]", String.valueOf(intendedVideoId));
        params.put("metadata[preroll]", String.valueOf(isPreroll));
        params.put("metadata[event_source]", DiscipleAnalyticsService.Companion.getEVENT_SOURCE());
        analyticsService.sendAnalyticsEvent(DiscipleAnalyticsService.EventType.VIDEO_PLAY_START, String.valueOf(videoId), params);
    }

    public void trackVideoPlayAbort(Long postId, long videoId, long intendedVideoId, boolean isPreroll, long abortTimeMillis) {
        DebugLog.logEmpty();
        Map<String, String> params = new HashMap<>();
        if (postId >= 0) {
            params.put("metadata[post_id]", String.valueOf(postId));
        }
        params.put("metadata[video_id]", String.valueOf(videoId));
        params.put("metadata[intended_video_id]", String.valueOf(intendedVideoId));
        params.put("metadata[preroll]", String.valueOf(isPreroll));
        params.put("metadata[event_source]", DiscipleAnalyticsService.Companion.getEVENT_SOURCE());
        // Same parameters as a play start, plus the abort time as a millisecond number string.
        params.put("metadata[abort_time]", String.valueOf(abortTimeMillis));

        analyticsService.sendAnalyticsEvent(DiscipleAnalyticsService.EventType.VIDEO_PLAY_ABORT, String.valueOf(videoId), params);
    }

    public void trackVideoPlayFinish(Long postId, long videoId, long intendedVideoId, boolean isPreroll) {
        DebugLog.logEmpty();
        Map<String, String> params = new HashMap<>();
        if (postId >= 0) {
            params.put("metadata[post_id]", String.valueOf(postId));
        }
        params.put("metadata[video_id]", String.valueOf(videoId));
        params.put("metadata[intended_video_id]", String.valueOf(intendedVideoId));
        params.put("metadata[preroll]", String.valueOf(isPreroll));
        params.put("metadata[event_source]", DiscipleAnalyticsService.Companion.getEVENT_SOURCE());
        analyticsService.sendAnalyticsEvent(DiscipleAnalyticsService.EventType.VIDEO_PLAY_FINISH, String.valueOf(videoId), params);
    }

    public void trackPostDetailVisit(Long postId){
        DebugLog.logEmpty();
        Map<String, String> params = new HashMap<>();
        // Unlike the video methods, post_id is always added, and it also serves as the event
        // identifier.
        params.put("metadata[post_id]", Long.toString(postId));
        params.put("metadata[event_source]", DiscipleAnalyticsService.Companion.getEVENT_SOURCE());
        analyticsService.sendAnalyticsEvent(DiscipleAnalyticsService.EventType.POST_DETAIL_VISIT, Long.toString(postId), params);
    }

    public void trackPostActionTap(String postId, String postUrl) {
        DebugLog.logEmpty();
        Map<String, String> params = new HashMap<>();
        // postId goes in as given, possibly null, while String.valueOf turns a null URL or
        // identifier into the text "null".
        params.put("metadata[post_id]", postId);
        params.put("metadata[url]", String.valueOf(postUrl));
        params.put("metadata[event_source]", DiscipleAnalyticsService.Companion.getEVENT_SOURCE());
        analyticsService.sendAnalyticsEvent(DiscipleAnalyticsService.EventType.POST_ACTION_TAP, String.valueOf(postId), params);
    }

    public void trackPostImageLinkTap(String postId, String imageUrl) {
        DebugLog.logEmpty();
        Map<String, String> params = new HashMap<>();
        // Mirrors trackPostActionTap, using the image link event type.
        params.put("metadata[post_id]", postId);
        params.put("metadata[url]", String.valueOf(imageUrl));
        params.put("metadata[event_source]", DiscipleAnalyticsService.Companion.getEVENT_SOURCE());
        analyticsService.sendAnalyticsEvent(DiscipleAnalyticsService.EventType.POST_IMAGE_LINK_TAP, String.valueOf(postId), params);
    }


}
