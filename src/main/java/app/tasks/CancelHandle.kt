package app.tasks

// What ResetAction's default kind cancels on disposal, written from that call alone.
/** A running piece of work that can be cancelled. */
fun interface CancelHandle {
    fun cancel()
}
