/*
 * Bundles the enrollment phase and a nullable persistence error key with callbacks for toggling,
 * enrollment steps, voiceprint deletion and error dismissal.
 */
package app.voice5

data class RealtimeVoiceVoiceprintSetupState(
    val enrollmentPhase: EnrollmentPhase,
    val persistenceErrorKey: String?,
    val onToggle: (Boolean) -> Unit,
    val onStartEnrollment: () -> Unit,
    val onConfirmConsent: () -> Unit,
    val onCancelEnrollment: () -> Unit,
    val onDismissEnrollment: () -> Unit,
    val onDeleteVoiceprint: () -> Unit,
    val onDismissPersistenceError: () -> Unit
)
