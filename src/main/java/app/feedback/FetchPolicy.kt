package app.feedback

/**
 * The kind is ignored, and every instance, NO_OP included, drops log entries.
 */
class FetchPolicy(val kind: Int) {

    // Every kind discards the entry.
    fun log(tag: String, entry: String) {
        when (kind) {
            else -> Unit
        }
    }

    // A named text log (the conversation cache's snapshot) goes the way of [log].
    fun write(name: String, text: String) = log(name, text)

    // Nothing is buffered, so there is nothing to write out.
    fun flush() = Unit

    companion object {
        @JvmField
        val NO_OP = FetchPolicy(0)
    }
}
