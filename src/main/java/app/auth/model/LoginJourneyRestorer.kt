/*
 * Reloads a saved login journey when the store has one, expires it against the host clock, logs
 * any resulting events and persists the result. A saved journey is kept only when it has no active
 * request and metric semantics version 4; otherwise the attempt is cleared. Any error in this step
 * is logged at debug level and skipped. Every mailbox action then runs, and each failure is caught
 * on its own.
 */
package app.auth.model

import app.diagnostics.AppLogger
import org.json.JSONObject

class LoginJourneyRestorer(private val host: LoginTelemetryHost) {
    suspend fun restore() {
        runCatching<Unit> {
                val sn = host.store.get("telemetry.login.journey.v1")?.let { text -> 
                    val o = JSONObject(text)
                    Snapshot(
                        attributes = o.readStringMap("attributes"),
                        startedMs = o.getLong("started"),
                        deadlineMs = o.getLong("deadline"),
                        activeRequest = o.optString("request").takeIf { it.isNotEmpty() },
                        hadFailure = o.optBoolean("failed"),
                        lastFailure = o.readStringMap("failure")
                    ).takeIf { v -> 
                        // Only an idle journey with metric semantics version 4 is restored
                        v.activeRequest == null && 
                        v.attributes["metric_semantics_version"].let { ver -> (ver as? Number)?.toInt() == 4 }
                    }
                }
                val tk = host.journeyState
                val now = (host.clock() as Number).toLong()
                // A null snapshot clears any attempt already held in memory.
                tk.attempt = sn
                // A journey whose deadline passed while stored closes here, stamped at its saved
                // deadline.
                host.logEvents(tk.expireAttempt(now))
                host.persistJourney()
        }
        .onFailure {
            AppLogger.debug("Vantix.Auth", "login_journey restore=unknown", null)
        }
        // Runs whether or not the restore succeeded.
        for (action in host.mailbox) {
            runCatching { action.invoke() }
                .onFailure { e -> 
                    AppLogger.debug("Vantix.Auth", "login_journey observation_failed=${e.javaClass.simpleName}", null)
                }
        }
    }
}

/**
 * Turns JSON nulls into Kotlin nulls. A missing object gives an empty map.
 */
private fun JSONObject.readStringMap(name: String): Map<String, Any?> =
    optJSONObject(name)?.let { obj ->
        obj.keys().asSequence().associateWith { k -> obj.get(k).takeIf { it != JSONObject.NULL } }
    } ?: emptyMap()
