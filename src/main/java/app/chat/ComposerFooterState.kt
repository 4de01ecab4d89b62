package app.chat

import androidx.compose.ui.unit.Dp

/**
 * Values that drive the composer footer.
 */
internal data class ComposerFooterState(
    val isExpanded: Boolean,
    val areComposerOptionsInteractive: Boolean,
    val isVoiceInputActive: Boolean,
    val microphoneHoldEnabled: Boolean,
    val canSendContent: Boolean,
    val effectiveWorkerBusy: Boolean,
    val hasSendableText: Boolean,
    val hasVoiceInputSendableText: Boolean,
    val expansionProgress: Float,
    val primaryActionVisualSize: Dp,
    val holdHitRegions: NestedScrollHelper,
    val microphoneHoldRegion: NestedScrollHelper,
)
