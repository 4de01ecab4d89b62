package app.session2

/** A suspending block with no argument, as [SuspendBlockRunner] runs it in the caller's coroutine. */
fun interface SuspendBlock {
    suspend fun invoke(): Any?
}
