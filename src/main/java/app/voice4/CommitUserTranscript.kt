package app.voice4

/** Final user transcript text for a conversation item. */
data class CommitUserTranscript(val itemID: String, val text: String) : VoiceResult
