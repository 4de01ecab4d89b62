package app.clock

/**
 * The automation repository's unread cache (AutomationSessionRepository.unreadCache), built with a
 * capacity of 10. The only use the files make of it is the account clear, which drops the value
 * it holds with set(null); no file reads it yet.
 */
class SessionClock(val capacity: Int) {
    @Volatile
    private var value: Any? = null

    fun set(value: Any?) {
        this.value = value
    }
}
