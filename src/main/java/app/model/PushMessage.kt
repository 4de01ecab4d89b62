package app.model

/**
 * A push event carrying a payload for a scope; the system stream gives one that arrives without a
 * scope its own default scope (EventHandlerContinuation).
 */
data class PushMessage(
    val eventName: String,
    val payload: Map<String, Any?>?,
    val scope: String?,
) : NamedDescriptor() {
    override fun getName(): String = eventName

    fun withScope(scope: String): PushMessage = copy(scope = scope)
}
