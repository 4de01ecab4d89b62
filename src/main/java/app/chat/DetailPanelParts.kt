package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.automation.AutomationViewModel
import app.cache2.AttachmentStorage
import app.model.ArtifactAccessMode
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.Listing
import app.session3.WindowPositioner
import kotlinx.coroutines.CoroutineScope

// What DetailContent (a live process group's detail) calls, written from its calls.

/** The space between the detail's sections (a guess). */
internal val DetailSectionSpacing = 8.dp

/** A display message's key: its title (a single message's id), as the changed-set chips are keyed. */
internal fun Listing.key(): String = title

/** The changed set's localization keys by the row they stand on (the chips). */
internal val ChangeSetResult.textKeyByTargetId: Map<String, String> get() = chips

/**
 * The body of a process group's panel, over the detail's shared values: its header and footer lines where they are
 * set (a guess; the rest of the values are the ones each section's renderMessage takes).
 */
@Suppress("UNUSED_PARAMETER")
internal class DetailSectionsBody(
    positioner: WindowPositioner, onAction: (Any?) -> Any?, thread: ConversationThread, selection: MutableState<Any?>,
    session: SessionController, showHints: Boolean, tagMap: Map<*, *>, relatedThread: ConversationThread,
    hoverState: MutableState<Any?>, onOpen: (Any?) -> Any?, pager: ActionHandler, onClose: (Any?) -> Any?,
    source: ArtifactAccessMode, environmentType: EnvironmentType, zoomState: MutableState<Any?>,
    scrollState: MutableState<Any?>, focusState: MutableState<Any?>, focusManager: androidx.compose.ui.focus.FocusManager,
    scope: CoroutineScope, private val headerText: String, private val footerText: String,
    visibility: MutableState<Any?>, labels: Map<*, *>, searchable: Boolean, query: String,
    sandboxBoot: CloudSandboxBootUiState, stoppedHints: StoppedTurnHintProjection, changeSet: ChangeSetResult,
    counts: Map<*, *>, flags: Map<*, *>, category: String, turnTarget: TurnActionTargetDetails, author: String,
    repositoryHost: RepositoryHost, clipboard: androidx.compose.ui.platform.ClipboardManager, timestamp: String,
    snackbar: MutableState<Any?>, banner: MutableState<Any?>, dialogScope: CoroutineScope,
    attachments: AttachmentStorage, deepLink: String, context: android.content.Context, detailKey: String,
    pending: MutableState<Any?>, onRetry: (Any?) -> Any?, retryState: MutableState<Any?>,
    automation: AutomationViewModel,
) {
    @Composable
    operator fun invoke() {
        Column {
            if (headerText.isNotBlank()) Text(headerText, style = MaterialTheme.typography.bodySmall)
            if (footerText.isNotBlank()) Text(footerText, style = MaterialTheme.typography.bodySmall)
        }
    }
}
