package app.cytalio

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.gestures.detectTapGestures
import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotItem

// What the ConversationPane (the bot conversation's pane: messages, header,
// overlay and input dock) calls. The states are written from the fields it reads; the row and dock composables from
// their names and arguments (the layout is a guess).

/** The pane's host: the keyboard a tap outside the input hides. */
class QbotHost(val keyboardOwner: SoftwareKeyboardController?)

/** What covers the conversation: the [dialog] shown over it, if any. */
data class OverlayState(val dialog: Confirmation? = null)

/** How the input dock sits: floating docks get side margins. */
data class DockPresentation(val floating: Boolean = false)

/** A question the pane waits on before it takes input again. */
data class Confirmation(val message: String)

/** Whether the conversation's run is going, paused or idle. */
enum class RunState { IDLE, RUNNING, PAUSED }

/** The conversation's status as its header and dock read it. */
data class ConversationStatus(val runState: RunState = RunState.IDLE)

/** A voice input: a [recording] running since that time, or its [transcript] waiting to be sent. */
data class VoiceState(val recording: Long? = null, val transcript: String? = null)

/** An attachment upload, while it runs. */
data class UploadState(val inProgress: Boolean = false)

/** The conversation's menu, while it shows. */
data class MenuState(val visible: Boolean = false)

typealias MessageListState = LazyListState
typealias InputFocus = FocusRequester
typealias KeyboardHandle = SoftwareKeyboardController
typealias AttachmentPicker = (List<Uri>) -> Unit
typealias DockInsets = PaddingValues
typealias PendingAttachments = List<Uri>
typealias QuickReplies = List<String>
typealias PickerLauncher = () -> Unit
typealias InputValue = TextFieldValue

/** The composer the pane's input writes to: the view model's draft controller. */
internal val QbotConversationViewModel.inputModel: ComposerDraftController get() = submissionController

/** A tap that reaches this node hides [keyboard]. */
fun Modifier.dismissKeyboardOnTap(keyboard: SoftwareKeyboardController?): Modifier =
    pointerInput(keyboard) { detectTapGestures { keyboard?.hide() } }

/** Blurs what is behind a dialog or a selected item by [radius] dp. */
fun Modifier.blurBehind(radius: Int): Modifier = blur(radius.dp)

/** The dock's margins: floating docks keep 8dp from the sides. */
fun Modifier.dockLayout(presentation: DockPresentation): Modifier =
    if (presentation.floating) padding(horizontal = 8.dp) else this

/** The conversation's area: the header above the messages, the overlay over both. */
@Composable
fun ConversationScaffold(modifier: Modifier, messages: @Composable () -> Unit, header: @Composable () -> Unit, overlay: @Composable () -> Unit) {
    Box(modifier) {
        Column(Modifier.fillMaxSize()) {
            header()
            Box(Modifier.weight(1f).fillMaxWidth()) { messages() }
        }
        overlay()
    }
}

/**
 * The conversation's items, newest at the bottom in [listState]; a tap selects an item ([onSelect]); a failed page
 * offers [onRetry]; a scroll to the bottom requested in [scrollToBottom] is taken once.
 */
@Composable
fun ConversationMessages(
    viewModel: QbotConversationViewModel, compact: Boolean, deleted: Boolean, options: QbotProfileState, conversationId: String,
    onRetry: () -> Unit, onSelect: (QbotItem) -> Unit, listState: MessageListState, inputFocus: InputFocus, keyboard: KeyboardHandle,
    attachments: AttachmentPicker, scrollToBottom: MutableState<Boolean>, status: MutableState<ConversationStatus>,
) {
    val state by viewModel.state.collectAsState()
    androidx.compose.runtime.LaunchedEffect(scrollToBottom.value) {
        if (scrollToBottom.value) {
            if (listState.layoutInfo.totalItemsCount > 0) listState.animateScrollToItem(0)
            scrollToBottom.value = false
        }
    }
    val rows = state.outgoing + state.items
    LazyColumn(Modifier.fillMaxSize().testTag("qbot.conversation.$conversationId"), listState, reverseLayout = true,
        verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 8.dp)) {
        if (state.pageFailed) item(key = "retry") { TextButton(onClick = onRetry) { Text(stringResource(R.string.qbot_page_failed)) } }
        items(rows, key = { it.item.id }) { row ->
            Text(row.item.summary.text.orEmpty(), Modifier.fillMaxWidth().clickable { onSelect(row.item) }.padding(horizontal = 12.dp))
        }
    }
}

/** The header's line: the run's state while it is paused. */
@Composable
fun ConversationHeader(viewModel: QbotConversationViewModel, status: MutableState<ConversationStatus>) {
    if (status.value.runState == RunState.PAUSED) {
        Text(stringResource(R.string.qbot_header_status_paused), Modifier.fillMaxWidth().padding(8.dp).testTag("qbot.conversation.header"))
    }
}

/**
 * What floats over the messages above the dock: the quick replies while the input is open (a tap sends the reply's
 * text becomes the draft, DraftAction kind 2), and the jump toward the latest message when [showJumpButton] (the newer page loads).
 */
@Composable
fun ConversationOverlay(
    viewModel: QbotConversationViewModel, dockInsets: DockInsets, pendingAttachments: PendingAttachments, host: QbotHost,
    showJumpButton: Boolean, onSelect: (QbotItem) -> Unit, quickReplies: QuickReplies, inputLocked: Boolean,
    presentation: DockPresentation, status: MutableState<ConversationStatus>,
) {
    Column(Modifier.fillMaxSize().padding(dockInsets), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.End) {
        if (showJumpButton) {
            TextButton(onClick = { viewModel.loadAdjacentPage(false) }, Modifier.testTag("qbot.conversation.jump")) { Text(stringResource(R.string.qbot_latest)) }
        }
        if (!inputLocked && quickReplies.isNotEmpty()) {
            Row(Modifier.fillMaxWidth().dockLayout(presentation), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (reply in quickReplies) {
                    TextButton(onClick = { DraftAction(viewModel.submissionController, reply, 2)() }) { Text(reply) }
                }
            }
        }
    }
}

/**
 * The input dock: the composer (ForwardingTask kind 0) over the draft controller, taking input while
 * [enabled] and [isReady]; the attach button opens [pickerLauncher]; [onExpand] toggles the expanded input.
 */
@Composable
fun ConversationInput(
    pickerLauncher: PickerLauncher, inputModel: ComposerDraftController, value: InputValue, enabled: Boolean, expanded: Boolean,
    onExpand: (Boolean) -> Unit, conversationId: String, isReady: Boolean, pendingAttachments: PendingAttachments,
) {
    val draft by inputModel.stateHolder.collectAsState()
    val theme = app.ui.getThemeLocals()
    val colors = AvatarColors(theme.accent.value.toLong(), theme.fill.value.toLong(), theme.onPrimary.value.toLong(), theme.textPrimary.value.toLong(), 0.6f)
    val field = remember(inputModel) { app.core2.TaggedWrapper(0) }
    val placeholder = stringResource(R.string.qbot_input_placeholder)
    Row(Modifier.fillMaxWidth().testTag("qbot.conversation.input"), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = pickerLauncher, enabled = enabled) { Text("+") }
        Box(Modifier.weight(1f)) {
            ForwardingTask(field, inputModel, draft, enabled && isReady, expanded, { _: String -> }, placeholder, false, colors, 0).invoke(currentComposer, 0)
        }
        TextButton(onClick = { onExpand(!expanded) }) { Text(if (expanded) "-" else "^") }
    }
}

/** The room the keyboard takes below the collapsed dock. */
@Composable
fun DockImeSpacer(presentation: DockPresentation) {
    Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.ime))
}
