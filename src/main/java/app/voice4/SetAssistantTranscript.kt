/*
 * Carries assistant transcript text as one variant of VoiceResult.
 */
package app.voice4

data class SetAssistantTranscript(val text: String) : VoiceResult
