/*
 * Wraps a VoiceError as an ApiResult, printing it as Failed(failure=...).
 */
package app.voice5

internal data class FailedState(
    val failure: VoiceError,
) : ApiResult {
    override fun toString(): String = "Failed(failure=$failure)"
}
