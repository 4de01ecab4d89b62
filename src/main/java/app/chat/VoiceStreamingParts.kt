package app.chat

import app.session3.VoiceInputSession

/*
 * The live voice input's start under the name VoiceStreamingStarter calls it by: the
 * session's start (conversation, transcripts, ready, the text before the cursor, done), as VoiceRecordingController
 * starts it.
 */
internal fun VoiceInputSession.startLiveComposerInput(
    conversationId: String?,
    onTranscript: (PromptSource) -> Unit,
    onReady: () -> Unit,
    textBeforeCursor: String,
    onDone: () -> Any?,
) = start(conversationId, onTranscript, onReady, textBeforeCursor) { onDone() }
