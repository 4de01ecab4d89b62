package app.chat

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.diagnostics.localizedString
import app.model.ConversationThread
import app.model.QuestionType
import app.ui.getThemeLocals

// The small pieces of the conversation screen (ChatMessageUtils.showConversationDetail): the keys
// of its remote session, its modes, the locals it provides, its dialogs and effects.

/** Which remote session the screen binds: an existing thread's, or a new draft's. */
sealed interface ConversationSessionKey

data class ExistingThreadKey(val threadId: String) : ConversationSessionKey

data class NewDraftKey(val draftId: String) : ConversationSessionKey

/** What the screen shows: a draft, a new session being set up, or a conversation. */
sealed interface DetailScreenMode

data object DraftScreenMode : DetailScreenMode

data object NewSessionScreenMode : DetailScreenMode

data object ConversationScreenMode : DetailScreenMode

/** Space kept under the composer above the navigation bar or the keyboard. */
val ComposerBottomPadding: Dp = 12.dp

/** The host of the detail pane, when the screen is shown inside one. */
val LocalDetailHost = staticCompositionLocalOf<Any?> { null }

/** Told whether a lock covers the conversation; null when the host does not gate by lock. */
val LocalOverlayActiveChanged = staticCompositionLocalOf<((Boolean) -> Unit)?> { null }

/** Whether the conversation shown syncs with its device (false while in the background). */
val LocalSuppressRemoteSync = compositionLocalOf { false }

/** The link preview the rows may show (none by default). */
val LocalLinkPreview = compositionLocalOf<Any?> { null }

/** Handles an action on a message row; null when it was not handled. */
val LocalMessageActionHandler = compositionLocalOf<(Any?) -> Any?> { { null } }

/** The queued messages' panel: editable, and read-only for a read-only thread. */
val LocalQueuePanel = compositionLocalOf<QueuePanelState?> { null }

val LocalReadOnlyQueuePanel = compositionLocalOf<QueuePanelState?> { null }

/** Sends a failed message again. */
val LocalRetryMessage = compositionLocalOf<(Any?) -> Unit> { {} }

val LocalThreadPanel = compositionLocalOf<ThreadPanelState?> { null }

/**
 * The messages queued while a turn runs: each can be sent now, opened, removed, expanded, or
 * moved.
 */
class QueuePanelState(
    val messages: List<*>,
    val onSend: (Any?) -> Unit,
    val onOpen: (Any?) -> Unit,
    val onRemove: (Any?) -> Unit,
    val onToggleExpanded: (String) -> Unit,
    val onReorder: (Any?) -> Unit,
)

/** The media item open in the viewer, if any. */
class MediaViewerState {
    var current by mutableStateOf<Any?>(null)
        private set

    fun open(item: Any?) {
        current = item
    }

    fun close() {
        current = null
    }
}

/** Whether the pending requests' panel shows: it is enabled and visible, and has something to show. */
fun shouldShowPendingPanel(enabled: Boolean, visible: Boolean, hasHistory: Boolean, hasPending: Boolean): Boolean =
    enabled && visible && (hasHistory || hasPending)

/** Requests shown from the disk cache that were not there before it: restored ones. */
fun hasRestoredRequests(fromDiskCache: Boolean, current: Set<String>, before: Set<String>): Boolean =
    fromDiskCache && (current - before).isNotEmpty()

/** The title a user can edit: the thread's own, or null while it has none. */
fun editableTitle(thread: ConversationThread): String? = thread.title.trim().takeIf { it.isNotEmpty() }

/** The thread as a dialog names it: its title, else its device's name. */
fun threadDisplayName(thread: ConversationThread): String = editableTitle(thread) ?: thread.deviceName

/** A prompt's title, its text and whether it is answered by free text. */
val PendingPrompt.title: String
    get() = when (this) {
        is AskUser -> askUser.title
    }

val PendingPrompt.body: String
    get() = when (this) {
        is AskUser -> askUser.questions.joinToString("\n") { it.prompt }
    }

val PendingPrompt.isEditable: Boolean
    get() = when (this) {
        is AskUser -> askUser.questions.any { it.type == QuestionType.TEXT }
    }

/** A locked conversation: its title and a note that it is locked; back leaves it. */
@Composable
fun LockedConversationScreen(title: String, onBack: () -> Unit) {
    BackHandler(onBack = onBack)
    Column(
        Modifier.fillMaxSize().padding(24.dp).testTag("conversation.locked"),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = getThemeLocals().textPrimary)
        Text(localizedString(R.string.conversation_disconnected_composer_placeholder), color = getThemeLocals().textSecondary)
        TextButton(onClick = onBack) { Text(localizedString(R.string.common_cancel)) }
    }
}

/** Renames a thread: a field holding [title]; save hands the trimmed new title on. */
@Composable
fun RenameDialog(title: String, onDismiss: () -> Unit, saving: Boolean, onRename: (String) -> Unit) {
    var text by rememberSaveable(title) { mutableStateOf(title) }
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier.fillMaxWidth().testTag("conversation.rename.field"),
                singleLine = true,
                enabled = !saving,
            )
        },
        confirmButton = {
            TextButton(onClick = { onRename(text.trim()); onDismiss() }, enabled = !saving && text.isNotBlank()) {
                Text(localizedString(2131887378))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(localizedString(R.string.common_cancel)) } },
    )
}

/** A prompt the conversation asks: its text; confirm takes it (into the composer when editable). */
@Composable
fun PromptDialog(title: String, body: String, editable: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(body) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(localizedString(2131887378)) } },
        dismissButton = if (editable) { { TextButton(onClick = onDismiss) { Text(localizedString(R.string.common_cancel)) } } } else null,
    )
}

/** Logs the layout values [describe] reports each time they change, under [name]. */
@Composable
fun TraceLayout(name: String, describe: () -> String) {
    val last = remember(name) { arrayOfNulls<String>(1) }
    SideEffect {
        val now = describe()
        if (now != last[0]) {
            last[0] = now
            AppLogger.log(LogLevel.DEBUG, "Alnevio.Layout", "layout name=$name values=$now", null)
        }
    }
}

/** Keeps the screen on while [state] says a reply streams and the screen is [active]. */
@Composable
fun KeepScreenOnEffect(state: Any?, active: Boolean, apply: (Boolean) -> Unit) {
    val streaming = state == true || (state != null && state != false && state.toString().equals("streaming", true))
    val applyState = rememberUpdatedState(apply)
    DisposableEffect(streaming, active) {
        applyState.value(streaming && active)
        onDispose { applyState.value(false) }
    }
}

/** Runs [action] each time the screen resumes, while [enabled]. */
@Composable
fun RefreshOnResume(key: Any?, enabled: Boolean, action: () -> Unit) {
    val owner = LocalLifecycleOwner.current
    val current = rememberUpdatedState(action)
    DisposableEffect(owner, key, enabled) {
        val observer = LifecycleEventObserver { _, event ->
            if (enabled && event == Lifecycle.Event.ON_RESUME) current.value()
        }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}

/** Back on the conversation screen: [onBack] is told, then back goes on as usual. */
@Composable
fun DetailBackHandler(viewModel: Any?, onBack: () -> Unit) {
    val current = rememberUpdatedState(onBack)
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher ?: return
    DisposableEffect(dispatcher, viewModel) {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                current.value()
                // Steps aside for this press, so the next handler (or the activity) takes it.
                isEnabled = false
                dispatcher.onBackPressed()
                isEnabled = true
            }
        }
        dispatcher.addCallback(callback)
        onDispose { callback.remove() }
    }
}

/** The thread's device, its name as shown, its workspace path's segments and its fallback title. */
val ConversationThread.deviceSummary: com.alnevio.mobile.domain.entities.RemoteDeviceSummary?
    get() = device

val ConversationThread.displayName: String
    get() = title

val ConversationThread.pathSegments: List<String>
    get() = workspacePath?.split('/', '\\')?.filter { it.isNotBlank() }.orEmpty()

val ConversationThread.fallbackTitle: String
    get() = deviceName.ifBlank { conversationCode }

/** The workspace's address; threads carry only its path. */
val ConversationThread.workspaceUri: String?
    get() = null

/** A device summary's name as the locked screen shows it. */
val com.alnevio.mobile.domain.entities.RemoteDeviceSummary.name: String
    get() = displayName

/** The composer's draft as the conversation screen binds it: text, images and files, each with its setter. */
class ComposerBindings(
    val text: String,
    val onTextChange: (String) -> Unit,
    val attachments: List<ComposerAttachment>,
    val onAttachmentsChange: (List<ComposerAttachment>) -> Unit,
    val files: List<ComposerFile>,
    val onFilesChange: (List<ComposerFile>) -> Unit,
)
