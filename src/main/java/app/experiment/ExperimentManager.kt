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

        /** Whether [check] (a key's registered transform) takes [value]: it refuses by throwing or by answering false. */
        @JvmStatic
        fun accepts(check: ((Any?) -> Any?)?, value: Any?): Boolean =
            try {
                check?.invoke(value) != false
            } catch (e: Exception) {
                false
            }

        /**
         * [entries] pruned to at most [MAX_ENTRIES]: the entries of the [priority] keys first, then
         * the others in their order, each kept while there is room.
         */
        @JvmStatic
        fun <K, V> keepPriorityEntries(entries: Map<K, V>, priority: Set<Any?>): Map<K, V> {
            if (entries.size <= MAX_ENTRIES) return entries
            val kept = LinkedHashMap<K, V>()
            for ((key, value) in entries) if (key in priority && kept.size < MAX_ENTRIES) kept[key] = value
            for ((key, value) in entries) if (key !in kept && kept.size < MAX_ENTRIES) kept[key] = value
            return kept
        }
    }
}
