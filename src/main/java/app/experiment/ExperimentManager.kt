package app.experiment

import app.session.ConfigKey

/**
 * The dynamic configuration's checks: whether a value passes the validator registered for its key,
 * and which cached entries are kept when the cache is pruned.
 */
class ExperimentManager {
    /** The account the configuration was read for; null before any was. */
    var accountId: String? = null

    companion object {
        /** The most entries kept in one owner's cache. */
        const val MAX_ENTRIES = 32

        /** Whether [validator] accepts [value]; no validator accepts everything, and a validator that throws refuses. */
        @JvmStatic
        fun matchesSafely(validator: ((Any?) -> Boolean)?, value: Any?): Boolean =
            try {
                validator?.invoke(value) ?: true
            } catch (e: Exception) {
                false
            }

        /** Whether [check] accepts [value], as [matchesSafely]. */
        @JvmStatic
        fun accepts(check: ((Any?) -> Boolean)?, value: Any?): Boolean = matchesSafely(check, value)

        /**
         * [entries] pruned to at most [MAX_ENTRIES]: the entries of the [priority] keys first, then
         * the others in their order, each kept while there is room.
         */
        @JvmStatic
        fun <V> keepPriorityEntries(entries: Map<ConfigKey, V>, priority: Set<ConfigKey>): Map<ConfigKey, V> {
            if (entries.size <= MAX_ENTRIES) return entries
            val kept = LinkedHashMap<ConfigKey, V>()
            for ((key, value) in entries) if (key in priority && kept.size < MAX_ENTRIES) kept[key] = value
            for ((key, value) in entries) if (key !in kept && kept.size < MAX_ENTRIES) kept[key] = value
            return kept
        }
    }
}
