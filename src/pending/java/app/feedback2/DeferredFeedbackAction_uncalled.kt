// Kinds of DeferredFeedbackAction (app/feedback2/DeferredFeedbackAction.kt) that no built file constructs (kinds 2, 4, 6, 7,
// 10 and the default; kind 5 is back in the class; kind 1, the selection clamp; kind 9, the page
// check; kinds 3 and 8, the queue check and the auto scroll), over the qbot types of another version that no file
// declares; moved here line for line, out of the build.
package app.feedback2

import android.os.SystemClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import artifacts.ArtifactRefs
import com.alnevio.mobile.features.qbot.QbotItem
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import app.cytalio.EditorState
import navigation.Destination
import navigation.Navigator
import qbot.AutoScrollGate
import qbot.BotConversation
import qbot.Conversation
import qbot.ConversationLoader
import qbot.ExchangeCard
import qbot.FeedScroller
import app.cytalio.ArtifactCache as ImageGalleryCodec
import app.cytalio.ArtifactCache
import app.cytalio.QbotImageSnapshot
import app.chat.ui.ArtifactViewerItem
import java.util.UUID
import qbot.MessageGrouping
import qbot.QbotArtifacts
import qbot.QbotChatViewModel
import qbot.QbotItemLists
import qbot.QueueController
import qbot.QueuePhase
import qbot.QueueRequest
import qbot.ResourceBrowserViewModel
import qbot.ResourceServer
import qbot.RouteChecks
import qbot.ScheduleDetailState
import androidx.activity.result.ActivityResultLauncher


/**
 * Zero-argument callback whose branch is picked by kind. target, receiver and payload hold each
 * branch's inputs as Any? and are cast back inside the branch, so a value of the wrong type fails
 * with ClassCastException only when invoked. index carries the generation, request id or selection
 * number that the branch checks against.
 */
class DeferredFeedbackActionUncalled(val kind: Int, val index: Int, val target: Any?, val receiver: Any?, val payload: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun invoke(): Any {
        when (kind) {
            // The selection callback always runs first; the refresh happens only if the request is
            // still current for index and its phase is RefreshRequired.
            2 -> {
                val controller = receiver as QueueController
                val item = payload as QbotItem
                val request = target as QueueRequest
                controller.onItemSelected.invoke(item)
                if (controller.isCurrentRequest(index, request)) {
                    val status = request.status
                    if (status.phase == QueuePhase.RefreshRequired) {
                        // The pending result is cleared and the phase set to Idle with a message
                        // before refresh() is called, so refresh starts from that status.
                        request.pendingResult = null
                        request.status = status.copy(phase = QueuePhase.Idle, messageRes = 2131887396)
                        controller.refresh()
                    }
                }
            }
            4 -> {
                val viewModel = receiver as QbotChatViewModel
                val conversation = payload as Conversation
                val card = target as QbotItem
                val uiState = viewModel.uiState
                // Acts only if the view model is active, still holds the same conversation object
                // by identity and its generation equals index, so a tap captured for an older
                // conversation or generation does nothing.
                if (viewModel.isActive && viewModel.conversation === conversation &&
                    uiState.value.generation == index
                ) {
                    val metadata = card.metadata
                    // Card types other than task, schedule and artifact match no branch and do
                    // nothing.
                    when (card.type) {
                        "task" -> {
                            // The task id falls back from task_id to worker_task_id; the session
                            // id may stay null and is passed as is.
                            val sessionId = metadata["session_id"] as String?
                            val taskId = metadata["task_id"] as String?
                            viewModel.openTask(
                                sessionId,
                                taskId ?: metadata["worker_task_id"] as String?,
                                "conversation_card",
                            )
                        }
                        "schedule" -> {
                            val scheduleController = viewModel.scheduleController
                            // Placeholder cards are skipped entirely.
                            if (!card.isPlaceholder && card.type == "schedule") {
                                var scheduleId = metadata["schedule_id"] as String?
                                if (scheduleId == null || scheduleId.isBlank()) {
                                    // A blank id such as " " is treated as missing.
                                    scheduleId = null
                                }
                                if (scheduleId == null) {
                                    // Without an id, the controller is reset and given a detail
                                    // state holding only the card, and the skip is logged instead
                                    // of a load.
                                    scheduleController.reset()
                                    scheduleController.state.value = ScheduleDetailState(item = card)
                                    AppLogger.log(
                                        LogLevel.INFO,
                                        "Nimbus.State",
                                        "qbot_schedule event=load_skipped reason=missing_schedule_id",
                                        null,
                                    )
                                } else {
                                    scheduleController.load(scheduleId, card, null)
                                }
                            }
                        }
                        "artifact" -> {
                            val resourceRef = ArtifactRefs.resourceRef(card)
                            // opened is navigate's Boolean result; without a resource reference it
                            // is false.
                            val opened = if (resourceRef != null) {
                                val refEntry = "resourceRef" to resourceRef
                                val nameEntry = "artifactName" to zd.j.W0(4096, QbotArtifacts.artifactName(card))
                                val sizeEntry = "artifactSize" to card.attachment.sizeBytes
                                // Newest group that holds this card's artifact, if any
                                val group = MessageGrouping.groupedItems(uiState.value.messages).firstOrNull { items ->
                                    items.any { item ->
                                        item.id == card.id && ArtifactRefs.resourceRef(item) == resourceRef
                                    }
                                }
                                // The gallery comes from the message group holding this card. If
                                // there is no such group, or encoding it gives null, a gallery is
                                // built from the single card's item list, and this can still be
                                // null.
                                val gallery = ImageGalleryCodec.encode(group ?: emptyList())
                                    ?: ImageGalleryCodec.encode(QbotItemLists.forItem(card))
                                // The conversation must be a BotConversation here; any other
                                // Conversation throws ClassCastException.
                                val botConversation = conversation as BotConversation
                                viewModel.router.navigate(
                                    "qbot-artifact-detail",
                                    mapOf(
                                        refEntry,
                                        nameEntry,
                                        sizeEntry,
                                        "imageGallery" to gallery,
                                        "attachmentBotId" to botConversation.botId,
                                        "attachmentOwner" to botConversation.owner,
                                    ),
                                )
                            } else {
                                false
                            }
                            // A missing reference and a failed navigation both set the same
                            // message; the log below tells them apart through reference_present.
                            if (!opened) {
                                viewModel.messageRes.value = 2131887387
                            }
                            AppLogger.log(
                                LogLevel.INFO,
                                "Nimbus.State",
                                "qbot_artifacts event=open_card success=$opened reference_present=${resourceRef != null}",
                                null,
                            )
                        }
                    }
                }
            }
            // This is the only kind that returns a Boolean. It returns false when requiredKey is
            // null. Otherwise it returns whether any graph destination has the given route and
            // passes RouteChecks.isReachable for index.
            6 -> {
                val navigator = receiver as Navigator
                val requiredKey = payload as String?
                val route = target as String?
                val graph = navigator.graph()
                if (requiredKey == null) {
                    return false
                }
                val destinations = graph.destinations as Collection<*>
                return destinations.any { entry ->
                    val destination = entry as Destination
                    destination.route == route && RouteChecks.isReachable(destination, graph, index)
                }
            }
            7 -> {
                val viewModel = receiver as ResourceBrowserViewModel
                val server = payload as ResourceServer
                val entries = target as List<Nothing>
                val requestId = viewModel.requestId
                val state = viewModel.state
                // Cached entries are applied only when index matches the current requestId, the
                // browser is open, the server is the same object and no load is running; otherwise
                // they are dropped.
                if (index == requestId && state.value.isOpen && viewModel.server === server && !viewModel.isLoading) {
                    // Reads the current state, replaces only its entries, and writes the copy
                    // through mutableState.
                    viewModel.mutableState.value = state.value.copy(entries = entries)
                    ResourceBrowserViewModel.recordEvent(viewModel, "directory_cache_hit")
                }
            }
            10 -> {
                val loader = receiver as ConversationLoader
                val conversation = payload as Conversation
                val action = target as () -> Any?
                val requestId = loader.requestId
                // The action runs only for the current request id, the same conversation object,
                // an active loader and a visible state; a stale callback is a no-op.
                if (index == requestId && loader.conversation === conversation && loader.isActive &&
                    loader.state.value.isVisible
                ) {
                    action()
                }
            }
            else -> {
                // Every other kind, e.g. 0 or 11, lands here.
                val onChange = receiver as (EditorState) -> Any?
                val state = payload as EditorState
                val onDone = target as () -> Any?
                onChange(state.copy(isConfirmed = true, isChanged = true, selection = index.toString()))
                onDone()
            }
        }
        // Every branch except kind 6 ends here and returns Unit.
        return Unit
    }
}

/**
 * Registers [items]' artifacts as one image gallery in the gallery hand-off registry that the
 * artifact detail's view model takes it from ("imageGallery"); null when no item has a resource
 * reference.
 */
internal fun ArtifactCache.encode(items: List<QbotItem>): String? {
    // Items without a resource reference are skipped; each remaining item becomes a viewer entry
    // with its name and size.
    val images = items.mapNotNull { item ->
        ArtifactRefs.resourceRef(item)?.let { ArtifactViewerItem(it, QbotArtifacts.artifactName(item), item.attachment.sizeBytes, null) }
    }
    // Returning null for an empty list lets the caller fall back to the single-card gallery.
    if (images.isEmpty()) return null
    // The ids of all images are placed in the snapshot's id set.
    val snapshot = QbotImageSnapshot(images, emptyMap(), images.map { it.id }.toSet(), null, null)
    // A random UUID string keys the registry entry and is the handle returned.
    val handle = UUID.randomUUID().toString()
    // The write to entries is made while holding the lock on instance.
    synchronized(instance) { entries[handle] = snapshot }
    return handle
}
