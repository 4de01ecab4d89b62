package app.chat
import app.voice6.ApprovalSubmitFunction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.model.ConversationThread
import app.model.DisplayRowItem
import app.model.EnvironmentType
import app.model.ArtifactAccessMode
import app.ui.ApprovalSubmitFunction
import app.bridge.ClickCallbacks
import app.ui.ConversationStyle
import app.chat.RepositoryHost
import app.ui.ValueCallback2
import app.session3.WindowPositioner
import app.ui.ChangeSetResult
import kotlinx.coroutines.CoroutineScope
import android.content.Context

/**
 * Adapter that binds the full set of screen dependencies once, so each row can be rendered through
 * the single-argument ApprovalSubmitFunction call.
 */
private class VoiceConversationScreen(
    val dataSource: WindowPositioner,
    val onBack: ValueCallback2<Unit>?,
    val conversation: ConversationThread,
    val scrollState: MutableState<Int>,
    val viewModel: ConversationViewModel,
    val isHeaderShown: Boolean,
    val extras: Map<String, Any>,
    val selectedConversation: ConversationThread,
    val pendingState: MutableState<Boolean>,
    val onSelect: ValueCallback2<ConversationThread>?,
    val layoutConfig: ModifierHolder,
    val onLongPress: ValueCallback2<ConversationThread>?,
    val accountInfo: ArtifactAccessMode,
    val contactInfo: EnvironmentType,
    val searchState: MutableState<String>,
    val inputState: MutableState<String>,
    val focusState: MutableState<Boolean>,
    val colors: ConversationStyle,
    val coroutineScope: CoroutineScope,
    val title: String,
    val subtitle: String,
    val expandedState: MutableState<Boolean>,
    val labels: Map<String, String>,
    val isEnabled: Boolean,
    val placeholder: String,
    val actions: ComposeDimens,
    val navigator: ActionHandler,
    val analytics: ActionRunner,
    val attachments: Map<String, Any>,
    val drafts: Map<String, Any>,
    val draftKey: String,
    val theme: ExpandedStates,
    val sessionId: String,
    val menuState: ConversationMenuState,
    val density: ChangeSetResult,
    val query: String,
    val selectionState: MutableState<Int>,
    val visibilityState: MutableState<Boolean>,
    val scope: CoroutineScope,
    val dialogController: ClickCallbacks,
    val errorMessage: String,
    val context: Context,
    val tag: String,
    val loadingState: MutableState<Boolean>,
    val onRetry: ValueCallback2<Unit>?,
    val retryState: MutableState<Boolean>,
    val bannerHost: RepositoryHost,
) : ApprovalSubmitFunction {
    // Only the row's displayMessage varies per call; every other argument comes from the captured
    // constructor values.
    @Composable
    override fun invoke(child: DisplayRowItem) {
        val msg = child.displayMessage
        // Arguments are passed by position, so their order here must match the renderMessage
        // parameter list exactly; swapping two values of the same type would compile but pass them
        // to the wrong parameters.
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
