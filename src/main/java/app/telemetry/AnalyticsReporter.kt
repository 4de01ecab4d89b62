/*
 * Sends analytics events only while privacy consent allows it. Performance events go to the
 * technical metric pipeline. Listed one-shot events pass once per stored key. Every other event
 * becomes a timestamped PendingLog that PendingLogSender sends on an IO coroutine, after checking
 * consent again through privacyGate. trackWithSource lowercases its source into an attribute and
 * then follows the same track path.
 */
package app.telemetry

import app.auth3.AppVariantHolder
import app.auth3.PrivacyConsentGateway
import java.util.Locale
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AnalyticsReporter(
    internal val client: OtlpTelemetryClient,
    private val oneShotStore: OneShotStore,
    private val privacyConsentGateway: PrivacyConsentGateway,
    private val technicalTelemetry: Provider<TelemetryPipeline>,
    internal val environmentSource: Set<FirebaseEventRelay>
) : EventTracker {

    /**
     * The SupervisorJob keeps one failed send from cancelling the other sends launched in this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        val PERFORMANCE_EVENTS = setOf(
            "logged_in_start_to_task_list_render",
            "logged_out_start_to_login_page_first_frame",
            "logged_out_start_to_login_page_visual_ready",
            "login_handoff_to_post_login_start",
            "post_login_to_task_list_render",
            "task_list_cache_to_network_fresh_render",
            "startup_phase_elapsed"
        )
        val ONE_SHOT_EVENTS = setOf(
            "first_task_created",
            "first_approval_completed"
        )
    }

    override fun track(eventName: String, attributes: Map<String, Any?>) {
        if (!privacyConsentGateway.allowsPrivacySensitiveNetwork()) return
        if (technicalTelemetry != null && eventName in PERFORMANCE_EVENTS) {
            technicalTelemetry.get().recordMetric(eventName, MetricKind.PERFORMANCE) { attributes }
            return
        }
        if (eventName in ONE_SHOT_EVENTS) {
            val key = "telemetry_once_${eventName}"
            // The check and the write share one lock, so two concurrent calls cannot both find the
            // key absent. The key is written before sending, so it stays set even if the send
            // later fails.
            synchronized(oneShotStore) {
                if (oneShotStore.encryptedStore.get(key) != null) return
                oneShotStore.encryptedStore.put(key, "true")
            }
        }
        // Keys on the right win, so any caller attribute named channel or region is replaced.
        val payload = attributes + ("channel" to AppVariantHolder.variantName) + mapOf("region" to "global")
        val log = PendingLog(eventName, LinkedHashMap(payload), System.currentTimeMillis())
        scope.launch {
            PendingLogSender(this@AnalyticsReporter, log).run()
        }
    }

    override fun trackWithSource(eventName: String, source: String?, attributes: Map<String, Any?>) {
        // For example, " Prod " becomes "prod" and a null source becomes an empty string. The
        // result replaces any environment_type the caller passed.
        val env = source?.trim()?.lowercase(Locale.US) ?: ""
        val enriched = attributes + ("environment_type" to env)
        track(eventName, enriched)
    }

    /** The consent check that [PendingLogSender] makes again right before the log is sent. */
    internal fun privacyGate(): Boolean = privacyConsentGateway.allowsPrivacySensitiveNetwork()
}
