/*
 * Packs a no-argument callback into one object: four untyped slots hold the values a callback
 * closed over, and an integer kind picks which body invoke runs. Each branch casts the slots back
 * to the types it expects, first to fourth, and then does its work: building a realtime voice
 * event envelope, sending telemetry, updating Compose state, opening notification settings or
 * preparing a schedule edit. The slot order given at construction must match the casts of the
 * chosen branch, or invoke fails with a ClassCastException. A kind with no branch throws
 * IllegalArgumentException. The secondary constructor fixes the kind to 24, so its callers supply
 * only the four values.
 */
package app.session

import app.telemetry.AnalyticsTracker
import app.chat.ArtifactRoutes
import app.model.ArtifactListItem
import app.model.ConversationThread
import app.telemetry.EventTracker
import app.input.trackElementClick
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.ui.HorizontalViewport
import app.ui.WindowStateHolder
import java.util.Locale
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.navigation.NavScope
import app.navigation.NavigationController
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.feedback2.FeedbackUiState
import app.feedback2.FeedbackViewModel
import app.feedback2.canRecordScreen
import app.feedback2.hasExistingRecording
import app.feedback2.source
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.cytalio.QbotPanelState
import app.cytalio.TelemetryTracker
import app.cytalio.Marker
import app.cytalio.QbotBillingCoordinator
import app.cytalio.QbotItemState as BillingRequest
import app.cytalio.QbotExchangeDestination
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuote
import com.alnevio.mobile.features.qbot.QbotQuote as ScheduleReference
import com.alnevio.mobile.features.qbot.QbotSchedule
import app.cytalio.QbotItemUtils
import app.cytalio.QbotScheduleViewModel
import app.chat.messageText
import kotlin.jvm.internal.Ref
import app.voice3.RealtimeSessionState
import app.voice3.RealtimeVoiceClient
import app.realtime.ResponseMode
import app.voice3.VoiceEventCodec
import org.json.JSONObject

// Runs one of several callback bodies; [branch] selects the body and the four slots hold
// the values it captured.
class CallbackTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val branch: Int,
) : () -> Any? {

    /** A failed schedule detail load (ScheduleLoadCoroutine, kind 24): the view model, the item's revision, the error, the schedule id. */
    constructor(loader: app.cytalio.QbotScheduleViewModel, revision: String, error: Exception, scheduleId: String) :
        this(loader, revision, error, scheduleId, 24)

    /**
     * The result is whatever the chosen branch yields: the envelope for kind 4, a
     * HorizontalViewport for kind 2, and for the other kinds Unit or the value of the branch's
     * last call.
     */
    override fun invoke(): Any? = when (branch) {
        4 -> {
            val b = first as RealtimeSessionState
            val c1 = second as String
            val d1 = third as String
            val e = fourth as RealtimeVoiceClient
            // c1 serves both as the envelope's event id and as the payload's item_id.
            // response_mode is "audio" for every mode other than TEXT_ONLY, so a client set to
            // TEXT_ONLY sends "text".
            VoiceEventCodec.buildEnvelope(
                sessionID = b.sessionId,
                eventID = c1,
                type = "TEXT_INPUT",
                payload = JSONObject()
                    .put("item_id", c1)
                    .put("text", d1)
                    .put("response_mode", if (e.responseMode != ResponseMode.TEXT_ONLY) "audio" else "text")
            )
        }
        // The slots are forwarded in constructor order: revision, then error, then schedule id.
        24 -> (first as app.cytalio.QbotScheduleViewModel).applyLoadError(second as String, third as Exception, fourth as String)
        26 -> {
            val b = first as ArtifactRoutes
            val c1 = second as String?
            b.trackArtifactEvent("output_copied", (third as String?).orEmpty(), (fourth as String?).orEmpty(), c1 != null)
            Unit
        }
        10 -> {
            val b = first as FeedbackViewModel
            val c1 = second as MutableState<Boolean>
            val d1 = third as MutableState<FeedbackUiState>
            val e = fourth as MutableState<Boolean>
            run {
                // c1 is cleared and the selection is logged before the check, so both happen even
                // when canRecordScreen refuses.
                c1.value = false
                b.logImageSourceOptionSelected("record_screen")
                if (d1.value.canRecordScreen()) {
                    // The logged fields come from the view model's current uiState, not from the
                    // d1 state used for the check. The number 4 is logged as the maximum
                    // attachment count.
                    val uiState = b.uiState.value as FeedbackUiState
                    b.diagnosticLogger.write(
                        LogCategory.APP,
                        "feedback_screen_recording_requested has_existing_recording={} attachment_count={} max_attachment_count={} source={}",
                        uiState.hasExistingRecording(),
                        uiState.attachmentCount,
                        4,
                        uiState.source,
                    )
                    // This flag is set only when recording is permitted, and only after the log
                    // line is written.
                    e.value = true
                }
            }
        }
        9 -> {
            val b = first as ClipboardManager
            val c1 = second as String
            val d1 = third as FeedbackViewModel
            val e = fourth as String
            // The text c1 goes to the clipboard first, and then the message e is passed to the
            // view model.
            b.setText(AnnotatedString(c1))
            d1.updateMessage(e)
            Unit
        }
        17 -> {
            val b = first as TelemetryTracker?
            val c1 = second as QbotItem
            val d1 = third as QbotQuote
            val e = fourth as QbotPanelState
            // With a null tracker the event is skipped, but onQuoteClick still runs for the item.
            if (b != null) {
                b.track(
                    "qbot_quote_preview_click",
                    mapOf(
                        "message_id" to c1.id,
                        "quoted_item_id" to d1.itemId,
                    ),
                )
            }
            e.onQuoteClick(c1)
            Unit
        }
        18 -> {
            val b = first as QbotItem
            val c1 = second as QbotExchangeDestination
            val d1 = third as TelemetryTracker?
            val e = fourth as (QbotExchangeDestination) -> Unit
            val contentMessage = b.summary
            val mentionId = b.id
            val parameters = mapOf(
                "message_id" to (contentMessage.messageId ?: mentionId),
                "mention_id" to mentionId,
                "target_bot_id" to c1.botId,
            )
            // The exposure event goes through trackOnce, keyed by the mention id, while the click
            // event is sent on every call. A null tracker skips both, and the destination callback
            // runs regardless.
            if (d1 != null) {
                d1.trackOnce("qbot_child_bot_mention_exposure", mentionId, parameters)
            }
            if (d1 != null) {
                d1.track("qbot_child_bot_mention_click", parameters)
            }
            e.invoke(c1)
        }
        20 -> {
            // The state objects are read when invoke runs, so the item, text and callbacks they
            // hold at that moment are the ones used.
            val b = first as MutableState<QbotItem?>
            val c1 = second as MutableState<(QbotItem, String) -> Unit>
            val d1 = third as MutableState<String>
            val e = fourth as MutableState<() -> Unit>
            // A deleted item or an empty state skips the quote callback, but the log line and the
            // closing callback e still run.
            val item = b.value?.takeUnless { it.deleted }
            if (item != null) {
                c1.value(item, d1.value)
            }
            AppLogger.write(LogLevel.INFO, "Nimbus.State", "qbot_message_menu event=quote", null)
            e.value()
        }
        // Kinds 22, 24 and 28 and the default (an artifact_viewed event) are built by no file that is built (the uncalled piece beside this file).
        5 -> {
            val b = first as NavigationController
            val c1 = second as NavScope
            val d1 = third as String
            val e = fourth as MutableState<() -> Unit>
            // e.value is read when invoke runs, so the callback stored there at that moment is the
            // one called.
            run {
                // The overlay named d1 in scope c1 is closed (putExtra removes it) before the stored
                // callback runs.
                b.putExtra(c1, d1)
                e.value()
            }
        }
        21 -> {
            val b = first as Context
            val c1 = second as NavigationController
            val d1 = third as String
            val e = fourth as MutableState<Any?>
            run {
                // The hint is dismissed before trying to open settings. If no settings screen can
                // be started, the fallback text is shown instead (the controller's setTitle shows it).
                e.value = null
                AppLogger.write(LogLevel.INFO, "Nimbus.State", "qbot_notification_hint event=open_settings", null)
                try {
                    // The intent carries this app's package name as the target of the notification
                    // settings screen.
                    b.startActivity(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, b.packageName)
                    )
                } catch (error: Exception) {
                    // Any Exception from startActivity is caught here, so a failed launch does not
                    // propagate out of invoke.
                    AppLogger.write(LogLevel.INFO, "Nimbus.State", "qbot_notification_hint event=settings_failed", null)
                    c1.setTitle(d1)
                }
            }
            Unit
        }
        12 -> {
            val b = first as kotlin.jvm.internal.Ref.BooleanRef
            val c1 = second as QbotBillingCoordinator
            val d1 = third as Marker
            val e = fourth as BillingRequest
            // The answer from isCurrentEntry comes back through the shared BooleanRef b, and the
            // branch itself returns Unit.
            b.element = QbotBillingCoordinator.isCurrentEntry(c1, d1, e)
            Unit
        }
        2 -> {
            val b = first as WindowStateHolder
            val c1 = second as WindowInsets
            val d1 = third as Density
            val e = fourth as LayoutDirection
            // Each edge is the smaller of the stored viewport edge and the inset on that side for
            // the given density and direction. For example, a stored left of 24 with a left inset
            // of 0 gives 0.
            HorizontalViewport(
                minOf((b.viewport.value as HorizontalViewport).left, c1.getLeft(d1, e)),
                minOf((b.viewport.value as HorizontalViewport).right, c1.getRight(d1, e)),
            )
        }
        6 -> {
            val b = first as EventTracker
            val c1 = second as String
            val d1 = third as () -> Unit
            val e = fourth as MutableState<Boolean>
            run {
                // The back click is tracked only while e is false, and the back action d1 runs in
                // either case.
                if (!e.value) {
                    trackElementClick(
                        telemetry = b,
                        pageId = "benefits_center",
                        pageViewId = c1,
                        element = "back",
                        actionType = "back",
                    )
                }
                d1()
            }
        }
        23 -> {
            val b = first as Ref.ObjectRef<QbotSchedule?>
            val c1 = second as QbotScheduleViewModel
            val d1 = third as String
            val e = fourth as String?
            val scheduleContext = b.element
            val scheduleUi = c1.uiState
            // A blank item id from the context counts as absent.
            val resolvedBotId = scheduleContext?.itemId.takeUnless { it.isNullOrBlank() }
            // The lookup receives the id d1 and the context's item id, which may be null.
            val schedule = c1.findItem(d1, resolvedBotId)
            // The schedule's own item id wins over the looked-up item's id.
            val fetchBotId = resolvedBotId ?: schedule?.id
            // Editing is refused with an error when there is no item id, the screen is busy, or
            // either the schedule or the item is deleted.
            if (fetchBotId == null || scheduleUi.value.isBusy() ||
                scheduleContext?.status == "deleted" ||
                schedule?.summary?.status == "deleted"
            ) {
                // Only the error field changes; the rest of the current state is copied unchanged.
                c1.uiStateStore.value = scheduleUi.value.copy(
                    error = 2131887405
                )
                AppLogger.write(LogLevel.INFO, "Nimbus.State", "qbot_schedule event=edit_reference_missing", null)
            } else {
                // The caller's text e is used when given. Otherwise the text comes from the found
                // item's display text, or its message text if the display text is blank. Failing
                // those, the context description is used, and then an empty string.
                val referenceText = e
                    ?: schedule?.let { item ->
                        val text = QbotItemUtils.displayText(item)
                        ScheduleReference.of(item.id, if (text.isBlank()) messageText(item, null) else text).text
                    }
                    ?: scheduleContext?.description.orEmpty() // the schedule's prompt read as its description (a guess)
                // The manager is closed before the edit reference is passed on. The reference uses
                // fetchBotId, which can name a different item from the one whose text was taken
                // when e was supplied.
                c1.closeManager()
                c1.onEditReference(
                    ScheduleReference.of(fetchBotId, referenceText)
                )
                // from_detail is true only when the id came from the schedule context rather than
                // from the looked-up item.
                AppLogger.write(
                    LogLevel.INFO,
                    "Nimbus.State",
                    "qbot_schedule event=edit_reference_ready from_detail=${resolvedBotId != null}",
                    null,
                )
            }
            Unit
        }
        else -> throw IllegalArgumentException("CallbackTask branch " + branch)
    }
}
