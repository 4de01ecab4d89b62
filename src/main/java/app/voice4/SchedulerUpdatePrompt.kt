package app.voice4

/** The instruction a scheduler update is spoken with: its channel and its text. */
fun RealtimeVoiceSchedulerUpdate.buildSchedulerUpdatePrompt(): String =
    "Tell the user this task ${if (channel == DeepLinkCallback.COMPLETE) "result" else "status"}: $text"
