/*
 * Draws the conversation screen as a full-size column, with the conversation area on top and an
 * input dock below it. When expanded is true, a weighted spacer replaces the conversation area, so
 * the dock sits at the bottom and takes the rest of the screen. The whole column is blurred while
 * an item is shown or the overlay holds a dialog. The dock reports its measured height through the
 * callback given to invoke. When input is locked, the dock shows a fixed status line in place of
 * the input, and the deleted flag picks between the deleted and paused texts.
 */
package app.cytalio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.R
import app.diagnostics.LocalizedStrings
import app.ui.ThemePalette as ThemeLocals

/**
 * Every value the screen needs is a constructor field, so the pane can be passed as a composable
 * function that takes the dock-measuring callback. The MutableState and State fields are read
 * during composition, so a change to any of them recomposes the pane.
 */
internal class ConversationPane(
    private val host: QbotHost,
    private val item: QbotItem?,
    private val overlayState: MutableState<OverlayState>,
    private val presentation: DockPresentation,
    private val expanded: MutableState<Boolean>,
    private val state: QbotConversationViewModel,
    private val compact: Boolean,
    private val deleted: Boolean,
    private val options: QbotProfileState,
    private val conversationId: String,
    private val onRetry: () -> Unit,
    private val onSelect: (QbotItem) -> Unit,
    private val listState: MessageListState,
    private val inputFocus: InputFocus,
    private val keyboard: KeyboardHandle,
    private val attachments: AttachmentPicker,
    private val scrollToBottom: MutableState<Boolean>,
    private val status: MutableState<ConversationStatus>,
    private val dockInsets: DockInsets,
    private val pendingAttachments: PendingAttachments,
    private val showJumpButton: Boolean,
    private val quickReplies: QuickReplies,
    private val inputLocked: Boolean,
    private val pickerLauncher: PickerLauncher,
    private val inputState: MutableState<InputValue>,
    private val voiceState: MutableState<VoiceState>,
    private val uploadState: MutableState<UploadState>,
    private val pendingConfirmation: MutableState<Confirmation?>,
    private val errorText: MutableState<String?>,
    private val menuState: MutableState<MenuState>,
    private val busy: MutableState<Boolean>,
    private val isReady: State<Boolean>
) : @Composable ((Int) -> Unit) -> Unit {
    @Composable
    override fun invoke(measureDock: (Int) -> Unit) {

        val item = this@ConversationPane.item
        // A blur of 8 is added if either item or the overlay dialog is non-null. For example, when
        // both are null the plain Modifier is used and nothing is blurred.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .dismissKeyboardOnTap(host.keyboardOwner)
                .then(if (item == null && overlayState.value.dialog == null) Modifier else Modifier.blurBehind(8))
                .background(ThemeLocals.current.background)
                .testTag("qbot.conversation")
        ) {
            // While collapsed, the scaffold gets weight 1f, so it fills whatever height the dock
            // leaves, and it receives the messages, header and overlay slots.
            if (!expanded.value) {
                ConversationScaffold(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    messages = {
                        ConversationMessages(
                            state, compact, deleted, options, conversationId, onRetry, onSelect,
                            listState, inputFocus, keyboard, attachments, scrollToBottom, status
                        )
                    },
                    header = { ConversationHeader(state, status) },
                    overlay = {
                        ConversationOverlay(
                            state, dockInsets, pendingAttachments, host, showJumpButton, onSelect,
                            quickReplies, inputLocked, presentation, status
                        )
                    }
                )
            } else {
                // While expanded, the conversation is not composed at all, and this empty weighted
                // spacer pushes the dock to the bottom.
                Spacer(modifier = Modifier.weight(1f))
            }
            // The height is reported in pixels on each layout pass, so a dock 180 pixels tall
            // calls measureDock(180). dockLayout is applied only while collapsed.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates -> measureDock(coordinates.size.height) }
                    .then(if (expanded.value) Modifier else Modifier.dockLayout(presentation)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A locked input becomes a 46dp bar whose test tag and text both depend on
                // deleted.
                if (inputLocked) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp)
                            .padding(horizontal = 10.dp)
                            .testTag(if (deleted) "qbot.conversation.deleted" else "qbot.conversation.paused"),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = LocalizedStrings.getLocalizedString(if (deleted) R.string.qbot_conversation_title_deleted else R.string.qbot_conversation_title),
                            color = ThemeLocals.current.textSecondary,
                            fontSize = 15.sp,
                            lineHeight = 22.sp
                        )
                    }
                } else {
                    // Input is only accepted while no run is paused and nothing else is pending.
                    val dockEnabled = status.value.runState != RunState.PAUSED &&
                        voiceState.value.recording == null &&
                        voiceState.value.transcript == null &&
                        !uploadState.value.inProgress &&
                        pendingConfirmation.value == null &&
                        errorText.value == null &&
                        !menuState.value.visible &&
                        !busy.value &&
                        overlayState.value.dialog == null
                    // The expand toggle is passed as a setter that writes expanded, so expanding
                    // from the input swaps the scaffold for the spacer on the next recomposition.
                    ConversationInput(
                        pickerLauncher,
                        state.inputModel,
                        inputState.value,
                        dockEnabled,
                        expanded.value,
                        { expanded.value = it },
                        conversationId,
                        isReady.value,
                        pendingAttachments
                    )
                    // Only a collapsed dock gets the keyboard spacer for the current presentation.
                    if (!expanded.value) {
                        DockImeSpacer(presentation)
                    }
                }
            }
        }
    }
}
