/*
 * Holds what the feedback upload tasks share: the Moshi instance, a mutable ApiConfig, and two
 * OkHttp clients that differ only in timeouts (60 s and 120 s) and carry the same interceptors. It
 * also has helpers for the common headers, the account check and the JSON extra. Each suspend
 * entry point switches to Dispatchers.IO and hands work to a task object. The task gets this
 * instance and reads the context, clients, Moshi and helpers back from it. The config must be set
 * before a diagnostic upload, because those tasks read it at call time.
 */
package app.feedback

import okhttp3.Request
import com.alnevio.mobile.core.networking.FeedbackApiClient
import com.alnevio.mobile.core.networking.ImageUploadTask
import com.alnevio.mobile.core.support.NativeCrashDiagnosticFile
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class FeedbackApi(
    val moshi: Moshi,
    remoteApiVersionInterceptor: RemoteApiVersionInterceptor,
    userAgentInterceptor: UserAgentInterceptor,
) {
    /**
     * Null means not configured; DiagnosticZipUploadCoroutine throws NOT_CONFIGURED when it finds
     * it null. The config property below reads and writes this same field.
     */
    var context: ApiConfig? = null

    /** The same config, as the feedback screen sets it. */
    var config: ApiConfig?
        get() = context
        set(value) {
            context = value
        }

    /**
     * Used for the direct diagnostic ZIP PUT.
     */
    val shortTimeoutClient = (OkHttpClient.Builder().apply {
            connectTimeout(60L, TimeUnit.SECONDS)
            readTimeout(60L, TimeUnit.SECONDS)
            writeTimeout(60L, TimeUnit.SECONDS)
            // In OkHttp, the application interceptor runs once per call, while the network
            // interceptor runs for each network request, including redirects and retries.
            addInterceptor(remoteApiVersionInterceptor)
            addNetworkInterceptor(userAgentInterceptor)
        }).build()

    /**
     * Used for the POST of the ZIP to the policy host, which gets the longer 120 s limits.
     */
    val longTimeoutClient = (OkHttpClient.Builder().apply {
            connectTimeout(120L, TimeUnit.SECONDS)
            readTimeout(120L, TimeUnit.SECONDS)
            writeTimeout(120L, TimeUnit.SECONDS)
            addInterceptor(remoteApiVersionInterceptor)
            addNetworkInterceptor(userAgentInterceptor)
        }).build()

    /**
     * Copies the params field by field into a DiagnosticExtra and returns its JSON, which is sent
     * as the extra form field. Only the two crash-detail lists are parsed rather than copied.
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
                nativeCrashFileDetails = crashFileDetails(params.nativeCrashFileDetails),
                nativeCrashTruncated = params.nativeCrashTruncated,
                anrIncluded = params.anrIncluded,
                anrFilesIncluded = params.anrFilesIncluded,
                anrFileDetails = crashFileDetails(params.anrFileDetails),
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

    /** Each crash file's details as the bundle lists them (one JSON object a line); lines that don't parse are left out. */
    private fun crashFileDetails(details: List<String>): List<NativeCrashDiagnosticFile> {
        val adapter = moshi.adapter(NativeCrashDiagnosticFile::class.java)
        // A line that holds JSON null also drops out, because the adapter returns null and
        // mapNotNull removes it; ["{…}", "x"] yields at most one entry.
        return details.mapNotNull { runCatching { adapter.fromJson(it) }.getOrNull() }
    }

    internal fun addCommonHeaders(
        request: Request.Builder,
        config: ApiConfig,
        requestId: String,
        length: Int,
    ) {
        // The length is sent both as Content-Length and as X-Content-Length, so callers must pass
        // the real body length. Accept-Encoding identity asks for a reply that is not compressed.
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
        /** The signed uploads' common headers on [request], in the static form the policy fetch's frame calls. */
        @JvmStatic
        fun addCommonHeaders(api: FeedbackApi, request: Request.Builder, config: ApiConfig, requestId: String, length: Int) =
            api.addCommonHeaders(request, config, requestId, length)

        /**
         * True only when a user is present, the user ids are equal, the org ids are equal, and the
         * base URL matches the one recorded in the params. A null org id is compared as empty on
         * either side. For example, user u1 with no org matches params for u1 with no org and the
         * same base URL, but not if the base URL differs.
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
        // The task is invoked through its invoke operator on the IO context, so its blocking
        // execute stays off the caller's thread.
        DiagnosticZipUploadCoroutine(this@FeedbackApi, params, bytes)()
    }

    /**
     * The upload policy of the diagnose bucket, fetched with the signed-in user's signed headers; fails with
     * NOT_CONFIGURED without a config and OSS_POLICY_REQUIRES_LOGIN without a user id and token.
     */
    suspend fun fetchOssPolicy(): FeedbackApiClient.OSSPolicy =
        // The frame of this fetch (FetchOssPolicyCoroutine), run on the IO dispatcher.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, FetchOssPolicyCoroutine(this, null) as suspend CoroutineScope.() -> FeedbackApiClient.OSSPolicy)

    /** Posts [bytes] under [policy] as [requestName].zip and returns the object key it went to. */
    suspend fun uploadToOss(policy: FeedbackApiClient.OSSPolicy, requestName: String, bytes: ByteArray): String =
        withContext(Dispatchers.IO) {
            // The result is the object key the task built from the policy's dir and requestName.
            OssPolicyUploadCoroutine(policy, requestName, bytes, this@FeedbackApi)()
        }

    /** Uploads the feedback's images and attachments under [requestId] and returns the URLs the service gives them. */
    suspend fun uploadFiles(requestId: String, files: List<ImageData>): List<String> = withContext(Dispatchers.IO) {
        // The list is copied into a new ArrayList before it is handed to the upload task.
        ImageUploadTask(this@FeedbackApi, requestId, ArrayList(files)).upload()
    }

    /** Tells the feedback service that the diagnostic ZIP of [params] was uploaded under [ossKey]. */
    suspend fun notifyLogsUploaded(params: DiagnosticUploadParams, ossKey: String): FeedbackApiClient.DiagnosticUploadResponse =
        withContext(Dispatchers.IO) { with(NotifyOssUploadLambda(this@FeedbackApi, params, ossKey)) { invoke() } }
}
