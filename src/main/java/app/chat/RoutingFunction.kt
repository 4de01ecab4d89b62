/*
 * RoutingFunction picks one of two routings by id. Id 0 sends a workspace option's environment to
 * first when the environment is at its session limit, and to second otherwise. Any other id can
 * filter a thread through first before handing it to second.
 */
package app.chat

import app.model.ConversationThread

class RoutingFunction(
    private val first: ((Any?) -> Any?)?,
    private val second: (Any?) -> Any?,
    private val id: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (id) {
            0 -> {
                val option = arg as NewTaskWorkspaceOption
                val environment = option.environment
                if (environment.isAtSessionLimit) {
                    // first is needed only on this path; if it is null, the call throws only once
                    // the limit is reached.
                    first!!.invoke(environment)
                } else {
                    second.invoke(environment)
                }
                return Unit
            }
            else -> {
                var current = arg as ConversationThread?
                if (first != null) {
                    // A null result from first returns null at once, and second is never called.
                    val nextValid = first.invoke(current) as ConversationThread? ?: return null
                    current = nextValid
                }
                return second.invoke(current)
            }
        }
    }
}
