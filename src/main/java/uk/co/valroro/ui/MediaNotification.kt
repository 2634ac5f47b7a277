/*
 * Builds and posts the player's notification under one fixed id, so each call to show replaces the
 * notification already shown instead of adding another. From API 26, the first call creates a
 * low-importance channel named after the app. Each button, and the delete intent that fires when
 * the notification is dismissed, is a PendingIntent that starts the player service with the action
 * name as the intent's action. A flag that show sets and hide clears answers isVisible.
 */
package uk.co.valroro.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.service.MediaPlayerService

/**
 * The music player's notification with its controls; each control sends its action
 * ("previous", "playpause", "next", "close") to [MediaPlayerService].
 */
object MediaNotification {

    private const val NOTIFICATION_ID = 4711
    private const val CHANNEL_ID = "media_player"

    private var visible = false

    @JvmStatic
    fun isVisible(): Boolean = visible

    /**
     * Until the track is prepared the notification shows an indeterminate progress bar.
     */
    @JvmStatic
    fun show(context: Context, title: String?, artist: String?, paused: Boolean, subtitle: String?,
             rewindEnabled: Boolean, fastForwardEnabled: Boolean, refreshArt: Boolean, prepared: Boolean,
             ongoing: Boolean) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW))
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ref_music_mediaplayer_notification_icon)
                .setContentTitle(title)
                .setContentText(artist)
                .setSubText(subtitle)
                .setOngoing(ongoing || !paused)
                .setOnlyAlertOnce(true)
        if (rewindEnabled) {
            builder.addAction(android.R.drawable.ic_media_previous, "previous", action(context, "previous"))
        }
        // The middle button shows play while paused and pause while playing, and it is always
        // added, so the notification has one to three actions.
        builder.addAction(if (paused) R.drawable.ic_play else R.drawable.ic_pause, "playpause", action(context, "playpause"))
        if (fastForwardEnabled) {
            builder.addAction(android.R.drawable.ic_media_next, "next", action(context, "next"))
        }
        builder.setDeleteIntent(action(context, "close"))
        if (!prepared) {
            // A maximum and progress of zero with indeterminate set show a moving bar instead of a
            // playback position.
            builder.setProgress(0, 0, true)
        }
        manager.notify(NOTIFICATION_ID, builder.build())
        visible = true
    }

    @JvmStatic
    fun hide(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
        visible = false
    }

    private fun action(context: Context, name: String): PendingIntent {
        val intent = Intent(context, MediaPlayerService::class.java).setAction(name)
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass FLAG_UPDATE_CURRENT
        // alone.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
        // The hash of the action name is the request code, so each action keeps its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes that one on every show instead of
        // making a new one.
        return PendingIntent.getService(context, name.hashCode(), intent, flags)
    }
}
