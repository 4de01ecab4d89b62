/*
 * Value key of session ID plus current and target model IDs.
 */
package app.session3

data class HiddenAttemptKey(
    val sessionID: String,
    val currentModelID: String,
    val targetModelID: String,
)
