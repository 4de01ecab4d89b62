package app.chat

import K1.h_2
import P1.y_2
import f1.r_2
import j0.y0_2

/**
 * Input row state; keepFocusDuringHold and canKeepInputFocus decide whether focus survives
 * hold-to-talk.
 */
data class ComposerInputRowState(
        val textFieldValue: y_2,
        val activeVoicePreviewDisplayText: h_2?,
        val activeVoicePreviewText: String?,
        val inputPlaceholderText: String,
        val textPreviewScrollState: y0_2,
        val focusRequester: r_2,
        val canKeepInputFocus: Boolean,
        val isHoldingToTalk: Boolean,
        val keepFocusDuringHold: Boolean,
        val holdEnabled: Boolean,
        val shouldShowTextPreviewButton: Boolean,
        val followsHomeDesign: Boolean,
        val compactBlankDraft: Boolean
)
