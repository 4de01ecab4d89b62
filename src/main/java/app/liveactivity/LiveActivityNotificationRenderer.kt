package app.liveactivity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.core.MainEntryIntentFactory
import app.diagnostics.AppLocalization
import app.model.TaskActivityItem
import app.model.ToolApprovalAction
import app.notification.NotificationChannelSetup
import com.alnevio.mobile.features.notification.liveactivity.LiveActivityDismissReceiver
import com.alnevio.mobile.features.notification.liveactivity.TaskAttentionActionReceiver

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
        // A tap opens the content's primary action, as PushNotificationDispatcher links a push: the
        // task for OPEN_SESSION, else the task list.
        val primary = command.content.primaryAction
        val link = if (primary.type == ToolApprovalAction.OPEN_SESSION && !primary.sessionId.isNullOrEmpty()) "alnevio-mobile://tasks/${primary.sessionId}" else "alnevio://task-list"
        val intent = (mainEntryIntentFactory as MainEntryIntentFactory).pushDestinationIntent(context, Uri.parse(link))
        val contentIntent = PendingIntent.getActivity(
            context, command.numericId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // Swiping the notification away is the user's dismissal, which the
        // LiveActivityDismissReceiver takes by its action and the activity's generation id.
        val dismissIntent = PendingIntent.getBroadcast(
            context, command.numericId,
            Intent(context, LiveActivityDismissReceiver::class.java).setAction("com.alnevio.mobile.notification.LIVE_ACTIVITY_DISMISSED")
                .putExtra("generation_id", command.envelope.generationId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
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
            .setDeleteIntent(dismissIntent)
        // The presenter's Reject/Allow buttons (one task awaiting approval) send the decision on its
        // request through the TaskAttentionActionReceiver, with the activity's generation and sequence.
        val task = command.content.tasks.firstOrNull() as? TaskActivityItem
        val attention = task?.attention
        for (choice in presentation.buttons) {
            if (task == null || attention == null || (choice != ActionChoice.ALLOW && choice != ActionChoice.REJECT)) continue
            val decision = Intent(context, TaskAttentionActionReceiver::class.java).putExtra("session_id", task.sessionId)
                .putExtra("request_id", attention.requestId).putExtra("action", choice.name)
                .putExtra("generation_id", command.envelope.generationId).putExtra("sequence", command.envelope.sequence)
            val label = languageManager.getString(if (choice == ActionChoice.ALLOW) R.string.tasks_approval_option_allow else R.string.tasks_approval_option_reject)
            notification.addAction(0, label, PendingIntent.getBroadcast(
                context, command.numericId * 31 + choice.ordinal, decision, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            ))
        }
        return runCatching {
            manager.notify(command.tag, command.numericId, notification.build())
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
