/*
 * Brings the requester's item into view once, and only when maxAttempts is positive and
 * retryEnabled is set.
 */
package app.chat

import androidx.compose.foundation.relocation.BringIntoViewRequester

class RetryLoop(
    val maxAttempts: Int,
    val retryEnabled: Boolean,
    val action: BringIntoViewRequester,
) {
    suspend fun run() {
        if (maxAttempts <= 0 || !retryEnabled) return
        action.bringIntoView(null)
    }
}
