/*
 * Gathers everything one composer input row reads, from text and voice preview to focus,
 * hold-to-talk and layout flags, into a single immutable value.
 */
package app.chat

import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.focus.FocusRequester


/**
 * As a data class, copy() can change single fields while the scroll state and focus requester are
 * carried over as the same object references.
 */
data class ComposerInputRowState(
        val textFieldValue: TextFieldValue,
        val activeVoicePreviewDisplayText: AnnotatedString?,
        val activeVoicePreviewText: String?,
        val inputPlaceholderText: String,
        val textPreviewScrollState: ScrollState,
        val focusRequester: FocusRequester,
        val canKeepInputFocus: Boolean,
        val isHoldingToTalk: Boolean,
        val keepFocusDuringHold: Boolean,
        val holdEnabled: Boolean,
        val shouldShowTextPreviewButton: Boolean,
        val followsHomeDesign: Boolean,
        val compactBlankDraft: Boolean
)
