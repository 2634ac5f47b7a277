package uk.co.valroro.deeplink.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import javax.inject.Inject
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.application.ConversationMessagesLoader
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.deeplink.DeepLinkHelper
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.navigation.SocialNavigationProvider
import uk.co.valroro.realtime.NotificationCountHolder
import uk.co.valroro.realtime.PushNotificationHolder

/**
 * Receives push messages. A message that a showing screen takes (an open chat, the badges, the
 * in-app banner) goes there; any other becomes a system notification that opens the app at its
 * target.
 */
class GcmReceiverNew : BroadcastReceiver() {

    @Inject lateinit var fmConversationSubject: ConversationMessagesLoader
    @Inject lateinit var fmNotificationCountSubject: NotificationCountHolder
    @Inject lateinit var fmNotificationMsgSubject: PushNotificationHolder
    @Inject lateinit var featureListHandler: SocialNavigationProvider
    @Inject lateinit var pnManager: PnManager

    override fun onReceive(context: Context, intent: Intent) {
        // The system creates the receiver for each broadcast, so the lateinit fields are unset
        // until this injection runs.
        DiscipleApplication.appComponent.inject(this)
        val extras = intent.extras ?: return
        // Pushes with no extras, or that PnManager matches to no BasePn, are dropped without a
        // notification.
        val pn = pnManager.findPnObject(extras) ?: return

        // The text is the push's own: some parsers (HttpPnParser) keep none in the BasePn.
        val text = PnParser.MSG_KEYS.map { extras.getString(it) }.firstOrNull { !it.isNullOrEmpty() }
        // canHandle runs on every push, before the text check, because for some kinds it has side
        // effects, such as NotificationCountPn updating the badge counts. An unhandled push with
        // no text is still never shown.
        if (!pn.canHandle(fmConversationSubject, fmNotificationCountSubject, fmNotificationMsgSubject, featureListHandler)
                && !text.isNullOrEmpty()) {
            showNotification(context, pn, text)
        }
    }

    private fun showNotification(context: Context, pn: BasePn, text: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val open = Intent(context, StartupActivity::class.java).putExtra(pnKey, pn)
        // API 26 and up need a channel. Creating one again with the same id keeps the existing
        // channel, so repeating the call on each push changes nothing.
        val builder = if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT))
            Notification.Builder(context, CHANNEL)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
        val notification = builder
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(DeepLinkHelper.createPendingIntent(context, open))
                .build()
        // Neither BasePn nor the subclasses here override hashCode, so the id is an identity hash.
        // A later push therefore normally adds a notification rather than replacing an earlier
        // one.
        manager.notify(pn.hashCode(), notification)
    }

    companion object {
        /**
         * Channel id used on API 26 and up; the name the user sees is the app name.
         */
        private const val CHANNEL = "push"

        /**
         * Intent extra that carries the BasePn to open.
         */
        val pnKey = "pn_object"
    }
}
