/*
 * Sends analytics events to the analytics API on a background thread through Anko's doAsync. Each
 * event type carries its endpoint path and the resource type it refers to. sendAnalyticsEvent
 * passes both of these, with the resource id and any options.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import org.jetbrains.anko.doAsync
import uk.co.valroro.api.DiscipleAnalyticsApi
import uk.co.valroro.application.DiscipleApplication

class DiscipleAnalyticsService {

    @Inject lateinit var discipleAnalyticsApi: DiscipleAnalyticsApi

    enum class ResourceType(val value: String) {
        POST("Post"),
        VIDEO("Video"),
        TRACK("Track"),
        USER("User"),
    }

    /**
     * Each event is tied to one resource type, whose value is sent along with the event path. For
     * example, VIDEO_PLAY_START sends "analytics_event/video_play/start" with "Video".
     */
    enum class EventType(val value: String, val resourceType: ResourceType) {
        TRACK_PLAY("analytics_event/track_play", ResourceType.TRACK),
        VIDEO_PLAY("analytics_event/video_play", ResourceType.VIDEO),
        VIDEO_PLAY_START("analytics_event/video_play/start", ResourceType.VIDEO),
        VIDEO_PLAY_ABORT("analytics_event/video_play/abort", ResourceType.VIDEO),
        VIDEO_PLAY_FINISH("analytics_event/video_play/finish", ResourceType.VIDEO),
        SPONSORED_POST_VIEW("analytics_event/sponsored_post_view", ResourceType.POST),
        SPONSORED_POST_DETAIL_VIEW("analytics_event/sponsored_post_detail_view", ResourceType.POST),
        POST_ACTION_TAP("analytics_event/post_action_tap", ResourceType.POST),
        POST_IMAGE_LINK_TAP("analytics_event/post_image_link_tap", ResourceType.POST),
        WALL_VIEW("analytics_event/wall_view", ResourceType.USER),
        POST_DETAIL_VISIT("analytics_event/post_detail_view", ResourceType.POST),
    }

    companion object {
        val EVENT_SOURCE = "Android"
    }

    init {
        DiscipleApplication.getAppComponent().inject(this)
    }

    fun sendAnalyticsEvent(event: EventType, resourceId: String, options: Map<String, String>?) {
        // The network call runs off the caller's thread and its result is dropped, so this method
        // returns at once.
        doAsync {
            discipleAnalyticsApi.sendEvent(event.value, event.resourceType.value, resourceId, options, "")
        }
    }

    fun sendAnalyticsEvent(event: EventType, resourceId: String) {
        // Convenience overload that sends the event with null options.
        sendAnalyticsEvent(event, resourceId, null)
    }

}
