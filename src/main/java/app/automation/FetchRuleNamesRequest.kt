/*
 * Loads cloud automation titles keyed by automation id, and returns an empty map when skipped or
 * failing. fetch builds the URL from query and sends a GET through the client's retry wrapper. It
 * then decodes the body on the client's config context and pairs each automation_id in "data" with
 * its title.
 */
package app.automation

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal class FetchRuleNamesRequest(
    private val mode: Int,
    private val repository: AutomationSessionRepository,
    private val query: Map<String, String>,
) {
    suspend fun fetch(): Map<*, *> {
        // Any mode other than 0 skips the request.
        if (mode != 0) return emptyMap<Any?, Any?>()
        return try {
            val client = repository.api
            val buildRequestUrl = client.buildRequestUrl("/api/v1/qcloud/cloud-automations", query)
            // The lambda gets an authorization override from the retry wrapper and builds the GET
            // headers from it.
            val response = client.requestWithRetry("/api/v1/qcloud/cloud-automations", true, true) { authorizationOverride ->
                client.transport.get(buildRequestUrl, client.buildHeaders(authorizationOverride, emptyMap()))
            }
            val decoded = withContext(client.config) {
                MapDecodeStep(client, response.body).run()
            }
            // associate keeps the last title when automation ids repeat.
            EnvironmentRules.mapList("data", decoded).associate {
                EnvironmentRules.stringField("automation_id", it) to EnvironmentRules.stringField("title", it)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops. Any other exception is logged
            // by class name only and yields an empty map.
            throw e
        } catch (e: Exception) {
            AppLogger.log(LogLevel.INFO, "Corvid.State", "automation_home_rule_names_unavailable type=" + e.javaClass.simpleName, null)
            emptyMap<Any?, Any?>()
        }
    }

}
