package app.voice5

/**
 * Clears the enabled flag held in the given holder, based on the enrollment phase captured at
 * construction.
 */
class ConsentResetAction(
    private val enrollmentPhase: EnrollmentPhase,
    private val settingsHolder: ConsentStateHolder
) {
    // Switches the setting off whenever enrollment is not idle.
    suspend operator fun invoke() {
        if (enrollmentPhase != EnrollmentPhase.Idle) {
            settingsHolder.mutableEnabled.value = false
        }
    }
}
