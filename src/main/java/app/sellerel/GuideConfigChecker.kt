/*
 * Waits for the guide configuration entry and parses it into an UpdateSelleRel. It logs whether
 * the entry was empty, valid or invalid, then returns the parsed guide, or null.
 */
package app.sellerel

import app.diagnostics.AppLogger
import app.cytalio.support.parseInteractiveCard
import app.voiceroutes.QcsRouteResolver as ConfigSource
import kotlinx.coroutines.flow.first

internal class GuideConfigChecker(private val qcs: ConfigSource) {
    suspend fun checkConfiguration(): UpdateSelleRel? {
        // first suspends until an emission either carries an entry or reports that loading has
        // finished.
        val observed = qcs
            .observeEntry<Any?>(ChatName, GuideConfigValidatorRefCopy)
            .first { it.entry != null || it.isLoaded }
        val guide = observed.entry
            ?.value
            .parseInteractiveCard()
        // A missing entry, a missing value and an empty map all log as empty. Any other value logs
        // as valid only if it parsed.
        val status = observed.entry
            ?.value
            ?.let { value ->
                if (value == emptyMap<String, String>()) {
                    "empty"
                } else if (guide != null) {
                    "valid"
                } else {
                    "invalid"
                }
            }
            ?: "empty"

        AppLogger.debug(
            "Alnevio.App",
            "update_feature_guide stage=configuration status=$status",
        )
        return guide
    }
}
