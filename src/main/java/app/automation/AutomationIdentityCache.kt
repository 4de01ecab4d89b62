package app.automation

/**
 * The automation repository's cache of fetched automations. [entries] is keyed
 * "account:environment:SOURCE:automationId:version" and holds each task with the payload it was
 * read from; the repository reads and writes it under this object's lock.
 */
class AutomationIdentityCache {
    val entries = HashMap<String, Pair<AutomationTask, Map<String, Any?>>>()

    /** The newest cached version of the automation, or null when none is cached. */
    fun latest(accountId: String, environment: String, source: AutomationSource2, automationId: String): AutomationTask? =
        synchronized(this) {
            val prefix = "$accountId:$environment:${source.name}:$automationId:"
            entries.filterKeys { it.startsWith(prefix) }.values.map { it.first }.maxByOrNull { it.version }
        }

    /**
     * Caches [task] as the latest copy of the cloud automation; a null task drops every cached
     * version of it, so a deleted automation is not read back.
     */
    fun store(accountId: String, environment: String, automationId: String, task: AutomationTask?) {
        synchronized(this) {
            val prefix = "$accountId:$environment:${AutomationSource2.CLOUD.name}:$automationId:"
            entries.keys.removeAll { it.startsWith(prefix) }
            if (task != null) entries[prefix + task.version] = task to task.raw
        }
    }
}
