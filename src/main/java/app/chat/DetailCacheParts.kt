package app.chat

/** The retained size of a cached detail, which the detail cache charges against its budget. */
internal class RetainedBytesEstimator {
    /**
     * The controller's own estimate plus two bytes a character of its thread's message text (Java
     * strings hold UTF-16).
     */
    fun estimatedRetainedBytes(detail: ConversationDetailViewModel): Long {
        val messages = detail.currentThread()?.messages.orEmpty()
        return detail.baseMemoryEstimate() + messages.sumOf { 2L * it.text.length }
    }
}

/** How the detail cache names its keys in log lines. */
internal object DetailKeyFormat {
    fun describe(key: SessionMarker): String = when (key) {
        is ThreadSession -> "thread:" + key.sessionId
        else -> key.toString()
    }
}
