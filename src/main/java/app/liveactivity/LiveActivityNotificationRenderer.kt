package app.liveactivity

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.core.MainEntryIntentFactory
import app.diagnostics.AppLocalization
import app.notification.NotificationChannelSetup

/**
 * The ordinary live-activity renderer (graph key 54): shows the task's presentation as a silent,
 * ongoing notification on the live channel that opens the app, and removes it by tag and id.
 */
internal class LiveActivityNotificationRenderer(
    private val context: Context,
    private val channelSetup: NotificationChannelSetup,
    private val languageManager: AppLocalization,
    private val mainEntryIntentFactory: Any,
    private val presenter: Any,
) : LiveActivityRenderer {
    override fun id(): NotificationProvider = NotificationProvider.ORDINARY

    override fun render(command: LiveActivityRenderCommand): SendResult {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return UnsupportedRender("notifications_disabled")
        channelSetup.createNotificationChannels()
        val presentation = (presenter as LiveActivityPresenter).buildPresentation(command.content)
        val intent = (mainEntryIntentFactory as MainEntryIntentFactory).pushDestinationIntent(context, Uri.parse("alnevio-mobile://home"))
        val contentIntent = PendingIntent.getActivity(
            context, command.numericId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val text = presentation.secondaryText ?: presentation.bodyText
        val notification = NotificationCompat.Builder(context, LIVE_CHANNEL_ID)
            .setSmallIcon(presentation.contentIconRes)
            .setColor(ContextCompat.getColor(context, presentation.accentColorRes))
            .setContentTitle(presentation.primaryTitle)
            .setContentText(text)
            .setSubText(presentation.stateLabel)
            .setStyle(NotificationCompat.BigTextStyle().bigText(listOf(text, presentation.contextLine).filter { it.isNotEmpty() }.joinToString("\n")))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(contentIntent)
            .build()
        return runCatching {
            manager.notify(command.tag, command.numericId, notification)
            PostedResult
        }.getOrElse { UnsupportedRender("post_failed") }
    }

    override fun onRemoved(numericId: Int, tag: String) {
        NotificationManagerCompat.from(context).cancel(tag, numericId)
    }

    private companion object {
        const val LIVE_CHANNEL_ID = "alnevio_live_channel"
    }
}
