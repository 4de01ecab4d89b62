/*
 * Display text for a binding, and each of its three strings may be null.
 */
package app.voice3

data class VoiceBindingDisplay(
    val title: String?,
    val targetName: String?,
    val projectName: String?,
)
