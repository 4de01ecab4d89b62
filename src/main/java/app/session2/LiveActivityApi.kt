/*
 * Wraps four device-scoped live-activity endpoints on the API client: fetching the current
 * snapshot, upserting or deleting the Android capability record, and reporting client activity
 * state. Every method maps HTTP failures the same way: 401 and 403 become UNAUTHORIZED, 400
 * becomes NON_RETRYABLE_CLIENT, 404 becomes DeviceNotFoundException, 409 and 410 become
 * CapabilityConflictException, and any other code or transport error is wrapped in ServiceFailure.
 * Snapshot bodies are decoded in two steps, first into a generic map and then by
 * ActivityPayloadParser. The only shared state is the lazily built map adapter.
 */
package app.session2

import app.account.AndroidCapabilityRequest
import app.account.CapabilityConflictException
import app.liveactivity.ClientActivityReport
import app.account.DeviceNotFoundException
import app.account.ReportAccepted
import app.account.ReportSendResult
import app.account.ServiceFailure
import app.account.StaleState
import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.FeedbackApiError
import app.feedback.UnexpectedStatusException
import app.model.Decoded
import app.model.InvalidContract
import app.model.UnsupportedVersion
import com.alnevio.mobile.data.repositories.AndroidCapabilityRequestDTO
import com.alnevio.mobile.data.repositories.ClientActivityReportDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LiveActivityApi(private val apiClient: ApiClient, private val moshi: Moshi) {
    /**
     * Built once, on first use. The explicit parameterized type is needed because the Map<String,
     * Any?> generic is erased at runtime, so Moshi could not otherwise tell which adapter to
     * build.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any?>> by lazy {
        moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        )
    }

    // Returns null when the server reports no active live activity.
    suspend fun fetchSnapshot(deviceRecordId: String) = run {
        // Tag used only in log lines, so failures from the different endpoints can be told apart.
        val op = "snapshot_get"
        try {
            val response = apiClient.executeWithHeaders(
                path = "/api/v1/remote/mobile/me/devices/$deviceRecordId/task-live-activity",
            )
            // A 204 status or a blank body both mean there is no active snapshot. Checking this
            // before parsing keeps an empty body away from the JSON adapter.
            if (response.code == 204 || response.body.isBlank()) {
                null
            } else {
                // Malformed JSON, and a body that decodes to null, both end up as a CONTRACT
                // failure. runCatching turns the parse exception into null, and the elvis operator
                // then throws.
                val parsed = runCatching { mapAdapter.fromJson(response.body) }.getOrNull()
                    ?: throw ServiceFailure(ActivityRequestFailure.CONTRACT)
                // Only Decoded produces a value. Its envelope, or null from the branch above,
                // becomes the method's result type.
                when (val r = ActivityPayloadParser.parseActivityPayload(parsed)) {
                    is Decoded -> r.envelope
                    is InvalidContract, is UnsupportedVersion -> {
                        // Logs only the failure category, never the response body.
                        AppLogger.i("Alnevio.Network", "live_activity snapshot decode failed (schema/contract)")
                        throw ServiceFailure(ActivityRequestFailure.CONTRACT)
                    }
                    else -> throw ServiceFailure(ActivityRequestFailure.CONTRACT)
                }
            }
        } catch (e: UnexpectedStatusException) {
            AppLogger.i("Alnevio.Network", "live_activity api $op failed code=${e.code}")
            // Example: a 410 throws CapabilityConflictException. A 500 falls to the else branch
            // and is rethrown as ServiceFailure wrapping the original exception, so its status
            // code is kept.
            throw when (e.code) {
                401, 403 -> ServiceFailure(ActivityRequestFailure.UNAUTHORIZED)
                400 -> ServiceFailure(ActivityRequestFailure.NON_RETRYABLE_CLIENT)
                404 -> DeviceNotFoundException()
                409, 410 -> CapabilityConflictException()
                else -> ServiceFailure(e)
            }
        } catch (e: FeedbackApiError) {
            // Only the exception's class name is logged, not its message.
            AppLogger.i("Alnevio.Network", "live_activity api $op transport failure: ${e::class.java.simpleName}")
            throw ServiceFailure(e)
        }
    }

    suspend fun upsertCapability(
        deviceRecordId: String,
        request: AndroidCapabilityRequest,
    ) {
        // Enum fields are sent as their name strings and schema versions as ints. A new adapter is
        // looked up on each call.
        val body = moshi.adapter(AndroidCapabilityRequestDTO::class.java).toJson(
            AndroidCapabilityRequestDTO(
                platform = request.platform.name,
                packageVariant = request.packageVariant.name,
                sdkInt = request.sdkInt,
                osVersion = request.osVersion,
                vendor = request.vendor.name,
                schemaVersions = request.schemaVersions.map { it.toInt() },
                locale = request.locale,
                notificationsEnabled = request.notificationsEnabled,
                vendorLocalReady = request.vendorLocalReady,
                vendorProtocol = request.vendorProtocol.name,
            ),
        )
        val op = "capability_upsert"
        try {
            // The response is ignored; success means only that no exception was thrown.
            apiClient.executeSimple(
                path = "/api/v1/remote/mobile/me/devices/$deviceRecordId/live-activity-capabilities/android",
                body = body,
            )
        } catch (e: UnexpectedStatusException) {
            AppLogger.i("Alnevio.Network", "live_activity api $op failed code=${e.code}")
            // Same status mapping as the snapshot fetch.
            throw when (e.code) {
                401, 403 -> ServiceFailure(ActivityRequestFailure.UNAUTHORIZED)
                400 -> ServiceFailure(ActivityRequestFailure.NON_RETRYABLE_CLIENT)
                404 -> DeviceNotFoundException()
                409, 410 -> CapabilityConflictException()
                else -> ServiceFailure(e)
            }
        } catch (e: FeedbackApiError) {
            AppLogger.i("Alnevio.Network", "live_activity api $op transport failure: ${e::class.java.simpleName}")
            throw ServiceFailure(e)
        }
    }

    suspend fun deleteCapability(deviceRecordId: String) {
        val op = "capability_delete"
        try {
            // DELETE with no request body. As with the upsert, success is simply the absence of an
            // exception.
            apiClient.executeRequest(
                path = "/api/v1/remote/mobile/me/devices/$deviceRecordId/live-activity-capabilities/android",
                method = "DELETE",
                requestBody = null,
            )
        } catch (e: UnexpectedStatusException) {
            AppLogger.i("Alnevio.Network", "live_activity api $op failed code=${e.code}")
            throw when (e.code) {
                401, 403 -> ServiceFailure(ActivityRequestFailure.UNAUTHORIZED)
                400 -> ServiceFailure(ActivityRequestFailure.NON_RETRYABLE_CLIENT)
                404 -> DeviceNotFoundException()
                409, 410 -> CapabilityConflictException()
                else -> ServiceFailure(e)
            }
        } catch (e: FeedbackApiError) {
            AppLogger.i("Alnevio.Network", "live_activity api $op transport failure: ${e::class.java.simpleName}")
            throw ServiceFailure(e)
        }
    }

    suspend fun reportClientActivity(
        deviceRecordId: String,
        activityId: String,
        report: ClientActivityReport,
    ): ReportSendResult {
        // The outer try exists only to turn a 409 or 410 conflict into a StaleState result. Every
        // other failure still propagates as an exception.
        return try {
            val body = moshi.adapter(ClientActivityReportDTO::class.java).toJson(
                ClientActivityReportDTO(
                    state = report.state.name,
                    lastSequence = report.lastSequence,
                    provider = report.provider.name,
                    reason = report.reason.name,
                ),
            )
            val op = "client_report"
            try {
                apiClient.executeSimple(
                    path = "/api/v1/remote/mobile/me/devices/$deviceRecordId/task-live-activities/$activityId",
                    body = body,
                )
            } catch (e: UnexpectedStatusException) {
                AppLogger.i("Alnevio.Network", "live_activity api $op failed code=${e.code}")
                // A CapabilityConflictException thrown here is caught by the outer catch, not
                // passed on to the caller.
                throw when (e.code) {
                    401, 403 -> ServiceFailure(ActivityRequestFailure.UNAUTHORIZED)
                    400 -> ServiceFailure(ActivityRequestFailure.NON_RETRYABLE_CLIENT)
                    404 -> DeviceNotFoundException()
                    409, 410 -> CapabilityConflictException()
                    else -> ServiceFailure(e)
                }
            } catch (e: FeedbackApiError) {
                AppLogger.i("Alnevio.Network", "live_activity api $op transport failure: ${e::class.java.simpleName}")
                throw ServiceFailure(e)
            }
            // Reached only when the request returned without throwing.
            ReportAccepted
        } catch (_: CapabilityConflictException) {
            // The conflict is reported as a value, so callers can tell stale state apart from real
            // failures.
            StaleState.instance
        }
    }
}
