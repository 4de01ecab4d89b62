package app.cytalio

/**
 * A bot's onboarding as OnboardingCompleteCoroutine reads it (written from its calls): [pendingCompletion] is the bot
 * whose onboarding is to be reported once complete, with the operation id and the tracker that reports it.
 */
internal class QbotOnboardingProgress {
    var pendingCompletion: Pair<String, Pair<String, TelemetryTracker>>? = null
}

/** What the onboarding screen reports to OnboardingCompleteCoroutine: whether its last step is done. */
data class OnboardingUiState(val isComplete: Boolean = false)
