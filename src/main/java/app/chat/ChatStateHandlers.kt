/*
 * Turns one two-argument callback into several SessionController actions, picked by index. Index 0
 * finishes, 1 enqueues a thread and returns that call's result, 3 handles an incoming message, and
 * 2 or any other index releases a thread. All paths except index 1 return Unit.
 */
package app.chat

import app.cytalio.ColumnLists
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import app.model.Message2

class ChatStateHandlers(
    owner: SessionController,
    val index: Int
) : Function2<Any?, Any?, Any?> {
    private val owner: SessionController = owner

    override fun invoke(
        p0: Any?,
        p1: Any?
    ): Any? {
        if (this.index != 0) {
            return when (this.index) {
                1 -> {
                    this.owner.queue.enqueue(p0 as ConversationThread, p1 as Long)
                }
                2 -> {
                    // The arguments arrive swapped here: the thread is the second argument and the
                    // String is the first.
                    this.owner.release(p1 as ConversationThread, p0 as String)
                    Unit
                }
                3 -> {
                    val message = p0 as Message2
                    // The boundary is typed as nullable but must be non-null, because the !! below
                    // throws before receive or any other handler runs.
                    val beginningBoundary = p1 as Int?
                    val i = beginningBoundary!!
                    val recoveryBoundary = message.contentRecovery
                    this.owner.receive(message)
                    // The merged copy keeps the message's own sequence number and falls back to
                    // the boundary, so null with boundary 7 gives 7.
                    this.owner.mergeMessages(
                        ColumnLists.of(message.copy(sequenceNumber = message.sequenceNumber ?: i)),
                        false
                    )
                    val qualifiedList = this.owner.contentBlocks().track(message, beginningBoundary)
                    if (this.owner.contentBlocks().isActive() && !qualifiedList.isEnded && recoveryBoundary != null) {
                        AppLogger.log(
                            LogLevel.INFO,
                            "Corvid.State",
                            "content_block_recovery_boundary sid=${this.owner.sessionId()} seq=$i recovery_source=$recoveryBoundary",
                            null
                        )
                    }
                    // The source tag carries the boundary, so boundary 7 gives sse:7.
                    this.owner.applyBlock(qualifiedList, "sse:$i")
                    Unit
                }
                else -> {
                    this.owner.release(p1 as ConversationThread, p0 as String)
                    Unit
                }
            }
        } else {
            this.owner.finish(p0 as String, p1 as Boolean)
            return Unit
        }
    }
}
