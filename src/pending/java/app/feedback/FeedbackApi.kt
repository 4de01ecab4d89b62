package app.feedback

import okhttp3.Request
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
                sessionId = params.sessionId,
                feedbackSource = params.feedbackSource,
                collectDesktopLogs = params.collectDesktopLogs,
                mobileDeviceId = params.mobileDeviceId,
                appSessionId = params.appSessionId,
                diagnosticSchemaVersion = params.diagnosticSchemaVersion,
                logTimeRangeStart = params.logTimeRangeStart,
                logTimeRangeEnd = params.logTimeRangeEnd,
                truncated = params.diagnosticTruncated,
                categoriesIncluded = params.diagnosticCategoriesIncluded,
                dateDirsIncluded = params.diagnosticDateDirsIncluded,
                logFormat = params.diagnosticLogFormat,
                bqLogVersion = params.diagnosticBqLogVersion,
                nativeCrashIncluded = params.nativeCrashIncluded,
                nativeCrashFilesIncluded = params.nativeCrashFilesIncluded,
                nativeCrashFileDetails = params.nativeCrashFileDetails,
                nativeCrashTruncated = params.nativeCrashTruncated,
                anrIncluded = params.anrIncluded,
                anrFilesIncluded = params.anrFilesIncluded,
                anrFileDetails = params.anrFileDetails,
                anrTruncated = params.anrTruncated,
                appVersion = params.appVersion,
                applicationId = params.applicationId,
                buildType = params.buildType,
                distribution = params.distribution,
                gitCommit = params.gitCommit,
                deviceModel = params.deviceModel,
                osVersion = params.osVersion,
                ciRunId = params.ciRunId,
                nativeSymbolsArtifactId = params.nativeSymbolsArtifactId,
                umengLogDeviceId = params.umengLogDeviceId,
                umengLogUserId = params.umengLogUserId,
            )
        )

    /**
     * Headers shared by signed uploads; Content-Length and X-Content-Length must match the length
     * that was signed.
     */
    internal fun addCommonHeaders(
        request: Request.Builder,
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
