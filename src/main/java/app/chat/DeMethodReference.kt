package app.chat

/**
 * The reference to [SessionController.logTaskEvent] that the conversation's state holder reports its
 * task events through (answers, approvals, feedback).
 */
class DeMethodReference(private val controller: SessionController) : (String, Map<String, Any?>) -> Unit {
    override fun invoke(name: String, properties: Map<String, Any?>) {
        controller.logTaskEvent(name, properties)
    }
}
