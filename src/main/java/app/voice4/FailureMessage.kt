/*
 * A failure result that carries a localization key and an optional server error presentation.
 */
package app.voice4

import app.model.ServerErrorPresentation

data class FailureMessage(
    val localizationKey: String,
    val presentation: ServerErrorPresentation?,
) : VoiceResult {
    override fun toString(): String =
        "Fail(localizationKey=$localizationKey, presentation=$presentation)"
}
