/*
 * Holds three callbacks, two suspending and one plain, and prints them under the
 * RealtimeVoiceVoiceprintSessionCallbacks name.
 */
package app.voice5

data class VoiceprintSessionCallbacks(
    val suspendForEnrollment: suspend () -> Unit,
    val resumeAfterEnrollment: () -> Unit,
    val suspendForBackground: suspend () -> Unit,
) {
    override fun toString(): String =
        "RealtimeVoiceVoiceprintSessionCallbacks(suspendForEnrollment=" + suspendForEnrollment +
            ", resumeAfterEnrollment=" + resumeAfterEnrollment +
            ", suspendForBackground=" + suspendForBackground + ")"
}
