package app.voice3

/** A binding source in the cloud: the environment's target and the repositories checked out in it. */
data class VoiceSession(
    val targetID: String,
    val repositories: List<VoiceBindingRepository>,
) : VoiceBindingSource
