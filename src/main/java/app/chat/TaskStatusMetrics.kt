package app.chat

/** The sizes of the task's boot status (the sandbox boot card of a task's screen) that its Java frames read. */
object TaskStatusMetrics {
    /** The boot status card's inset from its edges, in dp (the card's large padding). */
    @JvmField
    val inset: Float = 16f
}
