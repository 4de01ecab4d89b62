/*
 * Carries an account's plan and credits, each as a nullable string.
 */
package app.session2

data class FeedbackAccountMetadata(
    val plan: String?,
    val credits: String?,
)
