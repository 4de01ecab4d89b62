package app.feedback

import app.report.ComponentContainer
import com.alnevio.mobile.core.networking.FeedbackApiClient
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class FeedbackApi(
    val moshi: Moshi,
    remoteApiVersionInterceptor: RemoteApiVersionInterceptor,
    userAgentInterceptor: UserAgentInterceptor,
) {
    var context: ApiConfig? = null

    /**
     * Client with 60-second timeouts, used for the diagnostic upload.
     */
    val shortTimeoutClient = (OkHttpClient.Builder().apply {
            connectTimeout(60L, TimeUnit.SECONDS)
            readTimeout(60L, TimeUnit.SECONDS)
            writeTimeout(60L, TimeUnit.SECONDS)
            addInterceptor(remoteApiVersionInterceptor)
            addNetworkInterceptor(userAgentInterceptor)
        }).build()

    /**
     * Client with 120-second timeouts, used for the policy-based zip upload.
     */
    val longTimeoutClient = (OkHttpClient.Builder().apply {
            connectTimeout(120L, TimeUnit.SECONDS)
            readTimeout(120L, TimeUnit.SECONDS)
            writeTimeout(120L, TimeUnit.SECONDS)
            addInterceptor(remoteApiVersionInterceptor)
            addNetworkInterceptor(userAgentInterceptor)
        }).build()

    /**
     * Packs the remaining diagnostic metadata into one JSON string sent as the "extra" form field.
     */
    fun serializeExtra(params: DiagnosticUploadParams): String =
        moshi.adapter(FeedbackApiClient.DiagnosticExtra::class.java).toJson(
            FeedbackApiClient.DiagnosticExtra(
                session_id = params.sessionId,
                feedback_source = params.feedbackSource,
                collect_desktop_logs = params.collectDesktopLogs,
                mobile_device_id = params.mobileDeviceId,
                app_session_id = params.appSessionId,
                diagnostic_schema_version = params.diagnosticSchemaVersion,
                log_time_range_start = params.logTimeRangeStart,
                log_time_range_end = params.logTimeRangeEnd,
                diagnostic_truncated = params.diagnosticTruncated,
                diagnostic_categories_included = params.diagnosticCategoriesIncluded,
                diagnostic_date_dirs_included = params.diagnosticDateDirsIncluded,
                diagnostic_log_format = params.diagnosticLogFormat,
                diagnostic_bq_log_version = params.diagnosticBqLogVersion,
                native_crash_included = params.nativeCrashIncluded,
                native_crash_files_included = params.nativeCrashFilesIncluded,
                native_crash_file_details = params.nativeCrashFileDetails,
                native_crash_truncated = params.nativeCrashTruncated,
                anr_included = params.anrIncluded,
                anr_files_included = params.anrFilesIncluded,
                anr_file_details = params.anrFileDetails,
                anr_truncated = params.anrTruncated,
                app_version = params.appVersion,
                application_id = params.applicationId,
                build_type = params.buildType,
                distribution = params.distribution,
                git_commit = params.gitCommit,
                device_model = params.deviceModel,
                os_version = params.osVersion,
                ci_run_id = params.ciRunId,
                native_symbols_artifact_id = params.nativeSymbolsArtifactId,
                umeng_log_device_id = params.umengLogDeviceId,
                umeng_log_user_id = params.umengLogUserId,
                platform = params.platform,
            )
        )

    /**
     * Headers shared by signed uploads; Content-Length and X-Content-Length must match the length
     * that was signed.
     */
    internal fun addCommonHeaders(
        request: ComponentContainer,
        config: ApiConfig,
        requestId: String,
        length: Int,
    ) {
        request.header("Accept", "application/json")
            .header("Accept-Encoding", "identity")
            .header("Content-Length", length.toString())
            .header("X-Content-Length", length.toString())
            .header("X-Request-Id", requestId)
            .header("X-IDE-Platform", config.idePlatform)
            .header("X-Version", "2.0.1")
            .header("X-Machine-OS", "android")
            .header("X-Machine-Id", config.machineId)
            .header("X-Machine-Type", "android")
    }

    companion object {
        /**
         * True only when the signed-in user, org and base URL all match the values recorded with
         * the upload; a null org on either side counts as empty, so null and "" match.
         */
        internal fun matchesAccount(api: FeedbackApi, params: DiagnosticUploadParams, config: ApiConfig): Boolean {
            val user = config.user
            return user != null && user.userId == params.userId &&
                (user.orgId ?: "") == (params.accountMetadataOrgId ?: "") &&
                config.baseUrl == params.accountMetadataBaseUrl
        }
    }

    suspend fun uploadDiagnosticZip(
        params: DiagnosticUploadParams,
        bytes: ByteArray,
    ): FeedbackApiClient.DiagnosticUploadResponse = withContext(Dispatchers.IO) {
        DiagnosticZipUploadCoroutine(this@FeedbackApi, params, bytes)()
    }
}
