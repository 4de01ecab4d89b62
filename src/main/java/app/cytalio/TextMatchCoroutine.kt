/*
 * Checks whether the API's current key equals the expected string. Any variant other than 0 also
 * requires the policy to be enabled, checked first.
 */
package app.cytalio

class TextMatchCoroutine(
    private val variant: Int,
    private val holder: QbotRepository,
    private val expected: String
) {
    suspend operator fun invoke(): Boolean = when (variant) {
        0 -> this.holder.api.currentKey() == this.expected
        else -> this.holder.policy.isEnabled() && this.holder.api.currentKey() == this.expected
    }
}
