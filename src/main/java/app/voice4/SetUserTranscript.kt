/*
 * A VoiceResult carrying the user transcript text to be set.
 */
package app.voice4

internal data class SetUserTranscript(val text: String) : VoiceResult
