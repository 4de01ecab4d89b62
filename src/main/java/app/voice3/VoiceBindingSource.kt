package app.voice3

/** Where a voice conversation is bound: a project (VoiceProject) or a task (VoiceTask). */
sealed interface VoiceBindingSource
