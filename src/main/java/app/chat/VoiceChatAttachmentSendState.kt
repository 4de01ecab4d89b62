package app.chat

/**
 * What the composer's attachments block right now: starting a voice recording (an external picker
 * or camera flow is open, or the drafts are still being prepared) and sending (the drafts can't
 * yet be turned into attachments).
 */
data class VoiceChatAttachmentSendState(
    val blocksVoiceRecording: Boolean,
    val blocksSend: Boolean,
)
