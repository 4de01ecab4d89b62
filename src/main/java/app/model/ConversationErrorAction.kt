package app.model

/**
 * labels is a map from string keys to label strings.
 */
data class ConversationErrorAction(
    val id: String,
    val labels: Map<String, String>,
    val role: String,
) {
    /** True for the continue-with-credits action in a primary or secondary role. */
    val isCreditsContinuation: Boolean
        get() = id == "continueWithCredits" && role in listOf("primary", "secondary")
}
