package app.voice5

/** Where the voiceprint enrollment flow stands: idle, or active while the user goes through it. */
sealed interface EnrollmentPhase {
    /** No enrollment under way. */
    data object Idle : EnrollmentPhase

    /** An enrollment is under way. */
    data object Active : EnrollmentPhase
}
