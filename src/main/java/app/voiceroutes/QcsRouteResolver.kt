package app.voiceroutes

import app.remote.ConfigEntry
import app.session.ConfigKey
import app.session.SessionManager
import kotlinx.coroutines.flow.Flow

/**
 * The remote configuration (QCS) as the feature guide step reads it (graph key 208): one key's
 * entry, observed through the session manager, which keeps the key refreshed while it is collected.
 */
class QcsRouteResolver(private val manager: SessionManager) {
    /**
     * Each snapshot of [key]: its entry when [accepts] takes the entry's value (a refused value
     * reads as no entry), and whether loading has finished.
     */
    @Suppress("UNUSED_TYPE_PARAMETER")
    fun <T> observeEntry(key: ConfigKey, accepts: (Any?) -> Boolean): Flow<ConfigObservation> =
        manager.observe(key) { snapshot ->
            ConfigObservation(snapshot.entry?.takeIf { accepts(it.value) }, snapshot.resolved)
        }
}

/** One observed configuration entry (null while absent) and whether its loading has finished. */
data class ConfigObservation(val entry: ConfigEntry?, val isLoaded: Boolean)
