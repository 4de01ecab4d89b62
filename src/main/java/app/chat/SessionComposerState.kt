/*
 * Bundles input, focus, attachment, option and voice state into one data class value.
 */
package app.chat

internal data class SessionComposerState(
    val input: ComposerInputState,
    val focus: ComposerFocusPolicy,
    val attachments: ComposerAttachmentState,
    val options: ComposerOptionState,
    val voice: ComposerVoiceState
)
