package app.chat

/**
 * A read of the conversation view model ([session]) handed on as a function: the source of a
 * snapshot flow, or a holder that later code asks for `session`. [kind] picks what [invoke] reads:
 * 2 is the current environment, any other kind the current thread.
 */
class SessionActions(val session: SessionController, private val kind: Int = 0) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> session.cacheMap.currentEnvironment()
        else -> session.currentThread()
    }
}
