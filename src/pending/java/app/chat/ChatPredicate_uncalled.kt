// Kind 25 of the ChatPredicate bag (app/chat/ChatPredicate.kt): no file constructs it (the built kinds are 0-10, 12,
// 13 and 23); moved here line for line, out of the build. Its event type is declared in no file.
package app.chat

import app.model.TaskEndEvent

internal class ChatPredicateUncalled(private val caseId: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (caseId) {
        25 -> (arg as TaskEndEvent).value
        else -> Unit
    }
}
