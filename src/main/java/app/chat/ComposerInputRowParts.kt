package app.chat

import android.provider.Settings
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue

/** The input row's field: its value and focus, what it shows instead of the text, and its locks. */
internal data class ComposerFieldState(
    val value: TextFieldValue,
    val placeholder: String,
    val scrollState: ScrollState,
    val focusRequester: FocusRequester,
    /** The live transcript shown (as a recording card) in place of the field. */
    val recordingTranscript: String? = null,
    /** Text drawn over the field, which then draws its own text transparent. */
    val overlayText: String? = null,
    val focusable: Boolean = true,
    val locked: Boolean = false,
    /** Lets the field take focus and touches although it is locked. */
    val lockOverridden: Boolean = false,
    /** Swallows all touches. */
    val blocked: Boolean = false,
    val highlighted: Boolean = false,
    /** One line while collapsed, with the placeholder shown over the text. */
    val compact: Boolean = false,
    val showExpandButton: Boolean = false,
)

/** The input row's handlers. */
internal data class ComposerInputRowCallbacks(
    val onValueChange: (TextFieldValue) -> Unit,
    val onFocusChanged: (FocusState) -> Unit,
    val onClick: () -> Unit = {},
    /** A tap on read-only text, with the text and the tapped character's offset. */
    val onTextTap: (String, Int) -> Unit = { _, _ -> },
    val onTextLayout: (TextLayoutResult) -> Unit = {},
    val onExpand: () -> Unit = {},
)

/*
 * The input state as the input row reads it.
 */

/** Read-only text still takes taps and focus while its focus is enabled. */
internal val ComposerInputState.interactive: Boolean get() = isTextInputFocusEnabled

internal val ComposerInputState.readOnly: Boolean get() = !isTextInputEnabled

internal val ComposerInputState.expanded: Boolean get() = isTextPreviewExpanded

/** The text shown as a navigation preview, which the row keeps in its (read-only) field. */
internal val ComposerInputState.preview: String? get() = if (isNavigationPreview) text else null

/** Lines keep one line's height, centred. */
internal val ComposerInputState.centerLines: Boolean get() = keepSingleLineHeight

internal val ComposerInputState.editableWhileSending: Boolean get() = allowEditingWhileSending

/** The inserted text the row highlights: the pending selection request. */
internal val ComposerInputState.highlight: ComposerInputSelectionRequest? get() = selectionRequest

/** A highlight pulses only when its request animates the inserted text. */
internal val ComposerInputSelectionRequest.active: Boolean get() = animatesInsertedText

/** Whether the system runs animations (the animator duration scale is not off). */
@Composable
internal fun isHighlightAnimationEnabled(): Boolean {
    val resolver = LocalContext.current.contentResolver
    return Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
}

/** The voice input's stage, as the input row reads it. */
internal val ComposerVoiceState.state: VoiceInputState get() = voiceInputState
