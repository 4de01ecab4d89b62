/*
 * Adapts a conversation screen's captured state to ApprovalSubmitFunction so each DisplayRowItem
 * can be drawn by ConversationDetailScreen.renderMessage. The constructor stores every value the
 * caller gathers, and invoke forwards them all unchanged, adding only the row's displayMessage.
 * The MutableState fields are held by reference, so the caller and renderMessage work on the same
 * state objects.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.model.ConversationThread
import app.model.DisplayRowItem
import app.model.EnvironmentType
import app.model.ArtifactAccessMode
import app.ui.ApprovalSubmitFunction
import androidx.compose.ui.platform.ClipboardManager as ClickCallbacks
import androidx.compose.ui.focus.FocusManager as ModifierHolder
import app.chat.RepositoryHost
import app.session3.WindowPositioner
import app.automation.AutomationViewModel
import app.cache2.AttachmentStorage
import kotlinx.coroutines.CoroutineScope
import android.content.Context

/**
 * Note the import aliases: colors is typed as Compose's FocusManager and density as
 * ClipboardManager, so their types differ from what the names suggest.
 */
private class VoiceConversationScreen(
    val dataSource: WindowPositioner,
    val onBack: ((Any?) -> Any?)?,
    val conversation: ConversationThread,
    val scrollState: MutableState<Int>,
    val viewModel: ConversationViewModel,
    val isHeaderShown: Boolean,
    val extras: Map<String, Any>,
    val selectedConversation: ConversationThread,
    val pendingState: MutableState<Boolean>,
    val onSelect: ((Any?) -> Any?)?,
    val layoutConfig: ActionHandler,
    val onLongPress: ((Any?) -> Any?)?,
    val accountInfo: ArtifactAccessMode,
    val contactInfo: EnvironmentType,
    val searchState: MutableState<String>,
    val inputState: MutableState<String>,
    val focusState: MutableState<Boolean>,
    val colors: ModifierHolder,
    val coroutineScope: CoroutineScope,
    val title: String,
    val subtitle: String,
    val expandedState: MutableState<Boolean>,
    val labels: Map<String, String>,
    val isEnabled: Boolean,
    val placeholder: String,
    val actions: CloudSandboxBootUiState,
    val navigator: StoppedTurnHintProjection,
    val analytics: ChangeSetResult,
    val attachments: Map<String, Any>,
    val drafts: Map<String, Any>,
    val draftKey: String,
    val theme: TurnActionTargetDetails,
    val sessionId: String,
    val menuState: RepositoryHost,
    val density: ClickCallbacks,
    val query: String,
    val selectionState: MutableState<Int>,
    val visibilityState: MutableState<Boolean>,
    val scope: CoroutineScope,
    val dialogController: AttachmentStorage,
    val errorMessage: String,
    val context: Context,
    val tag: String,
    val loadingState: MutableState<Boolean>,
    val onRetry: ((Any?) -> Any?)?,
    val retryState: MutableState<Boolean>,
    val bannerHost: AutomationViewModel,
) : ApprovalSubmitFunction {
    @Composable
    override fun invoke(child: DisplayRowItem) {
        // Only the message is taken from the row; everything else comes from the fields fixed at
        // construction.
        val msg = child.displayMessage
        // Arguments are passed by position and must match renderMessage's parameter order. Many
        // share a type (two CoroutineScopes, several MutableState<Boolean>), so a swap still
        // compiles.
        ConversationDetailScreen.renderMessage(
            dataSource, onBack, conversation, scrollState, viewModel, isHeaderShown, extras,
            selectedConversation, pendingState, onSelect, layoutConfig, onLongPress, accountInfo,
            contactInfo, searchState, inputState, focusState, colors, coroutineScope, title, subtitle,
            expandedState, labels, isEnabled, placeholder, actions, navigator, analytics, attachments,
            drafts, draftKey, theme, sessionId, menuState, density, query, selectionState,
            visibilityState, scope, dialogController, errorMessage, context, tag, loadingState,
            onRetry, retryState, bannerHost, msg
        )
    }
}
