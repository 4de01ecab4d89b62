package app.common

/** How long a qbot operation may take before its caller gives up on it, in seconds. */
data class QbotOperationBudget(val seconds: Int) {
    val millis: Long get() = seconds * 1_000L
}
