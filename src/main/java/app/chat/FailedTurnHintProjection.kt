/*
 * Groups failed-turn hint text keys and failures, either per target ID or standalone, all
 * defaulting to empty.
 */
package app.chat

import app.model.TurnFailure

data class FailedTurnHintProjection(
    val textKeyByTargetID: Map<String, String> = emptyMap(),
    val standaloneTextKey: String? = null,
    val failureByTargetID: Map<String, TurnFailure> = emptyMap(),
    val standaloneFailure: TurnFailure? = null,
) {
    /**
     * Failures are not checked.
     */
    fun hasAnyTextKey(): Boolean =
        textKeyByTargetID.isNotEmpty() || standaloneTextKey != null
}
