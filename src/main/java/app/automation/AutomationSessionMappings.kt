package app.automation

/**
 * Which cloud automation each session belongs to, per account, as the backend confirmed it; the
 * automation repository asks it before asking the backend again.
 */
class AutomationSessionMappings {
    private val mappings = HashMap<String, String>()

    fun cachedAutomationId(accountId: String, sessionId: String): String? =
        synchronized(mappings) { mappings["$accountId:$sessionId"] }

    fun remember(accountId: String, sessionId: String, automationId: String) {
        synchronized(mappings) { mappings["$accountId:$sessionId"] = automationId }
    }

    /** Forgets the mappings of a deleted account. */
    fun forgetAccount(accountId: String) {
        synchronized(mappings) { mappings.keys.removeAll { it.startsWith("$accountId:") } }
    }
}
