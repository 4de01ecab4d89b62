/*
 * Uploads crash diagnostics without user interaction. Each entry point sets the feedback client's
 * identity from the current auth state and asks the bundler for a zip. It then builds upload
 * parameters from the bundle, the identity and the account metadata, and posts the zip to the
 * feedback API. When that post throws, uploadWithOssFallback fetches a policy and sends the same
 * zip through the OSS path. For native crashes, processPendingNativeCrashes marks pending files as
 * uploading, and every later outcome hands the batch to retainBatch when the zip was submitted or
 * to commitBatch when it was not.
 */
package app.diagnostics

import app.auth3.AuthSessionInitializer
import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.auth3.SignedIn
import app.validation.SessionValidator as Delayer
import app.feedback.ApiConfig
import app.feedback.DiagnosticUploadParams
import app.feedback.FeedbackApi
import app.feedback.UserInfo
import com.alnevio.mobile.core.networking.FeedbackApiClient.OSSPolicy
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Uploads crash diagnostics in the background without any UI.
 *
 * Diagnostics are bundled and sent to the feedback API; if that upload fails,
 * the bundle is uploaded through an OSS policy instead.
 */
class CrashFeedbackUploader internal constructor(
    private val apiClient: FeedbackApi,
    private val diagnosticsCollector: DiagnosticBundler,
    private val identityProvider: FeedbackIdentityProvider,
    private val authSessionStore: AuthSessionManager,
    private val deviceIdProvider: MachineTokenProvider,
    internal val diagnosticLogStore: DiagnosticLogStore,
    internal val diagnosticLogger: DiagnosticLogger,
    private val nativeCrashStore: NativeCrashStore,
    private val appEnvironment: AuthSessionInitializer,
    private val uploadClient: Delayer
) {


    /**
     * Returns true only when the feedback API or the OSS fallback accepted the zip. It returns
     * false when bundling yields nothing, the client has no context, or both uploads fail.
     * threadName and the error's class name appear only in the start log line and are not put into
     * the upload parameters.
     */
    suspend fun uploadSilentFeedback(threadName: String, error: Throwable): Boolean {
        // One random id tags every log line of this run, the upload parameters and the OSS upload,
        // so all of them can be matched later.
        val requestId = UUID.randomUUID().toString()
        // The same token goes into the bundle request and becomes the machineId of the client
        // config.
        val machineToken = deviceIdProvider.getOrCreateMachineToken()
        // Must run before apiClient.context is read below, because it replaces that context with
        // one built from the current auth state.
        configureIdentity(machineToken)

        // Records only the exception's simple class name, not its message or stack trace.
        diagnosticLogger.error(
            LogCategory.CRASH,
            "silent_feedback_started request_id={} thread={} crash_error_type={}",
            requestId,
            threadName,
            error.javaClass.simpleName
        )

        // A null bundle ends the run with false and no further log line, so neither the upload nor
        // the fallback is attempted.
        val diagnostic = diagnosticsCollector.bundleDiagnosticsAsync(machineToken) ?: return false
        diagnosticLogger.info(
            LogCategory.CRASH,
            "silent_feedback_diagnostics_collected request_id={} diagnostic_zip_size={} truncated={} categories={} dates={}",
            requestId,
            diagnostic.bytes.size,
            diagnostic.truncated,
            diagnostic.categoriesIncluded.joinToString(","),
            diagnostic.dateDirsIncluded.joinToString(",")
        )

        val config = apiClient.context ?: return false
        val identity = identityProvider.resolveIdentity()
        val profile = config.user
        // Waits up to 1000 ms for plan and credits. The profile is null when nobody is signed in,
        // and the result is used without a null check.
        val accountMetadata = uploadClient.fetchAccountMetadata(profile, timeoutMs = 1_000L)
        val zipBytes = diagnostic.bytes
        // The user fields are null when signed out. Most other values are fixed for this build,
        // and the requestId ties this upload to the log lines above.
        val params = DiagnosticUploadParams(
            requestId = requestId,
            description = "Android silent crash report",
            userName = profile?.name,
            userEmail = profile?.email,
            userId = profile?.userId,
            plan = accountMetadata.plan,
            credits = accountMetadata.credits,
            accountMetadataOrgId = profile?.orgId,
            accountMetadataBaseUrl = config.baseUrl,
            tags = "android,crash,silent_feedback",
            feedbackSource = "crash",
            mobileDeviceId = identity.mobileDeviceId,
            appSessionId = diagnostic.appSessionId,
            diagnosticSchemaVersion = 3,
            deviceModel = diagnostic.deviceModel,
            osVersion = diagnostic.osVersion,
            diagnosticTruncated = diagnostic.truncated,
            diagnosticCategoriesIncluded = diagnostic.categoriesIncluded,
            diagnosticDateDirsIncluded = diagnostic.dateDirsIncluded,
            diagnosticLogFormat = "bqlog_compressed",
            diagnosticBqLogVersion = "2.3.0",
            nativeCrashIncluded = diagnostic.nativeCrashIncluded,
            nativeCrashFilesIncluded = diagnostic.nativeCrashFilesIncluded,
            nativeCrashFileDetails = diagnostic.nativeCrashFileDetails,
            nativeCrashTruncated = diagnostic.nativeCrashTruncated,
            anrIncluded = diagnostic.anrIncluded,
            anrFilesIncluded = diagnostic.anrFilesIncluded,
            anrFileDetails = diagnostic.anrFileDetails,
            anrTruncated = diagnostic.anrTruncated,
            applicationId = "com.alnevio.mobile",
            buildType = "release",
            distribution = "overseas",
            gitCommit = "3e721b3fda3ca6b03361de59efead6df3c61089c",
            ciRunId = "",
            nativeSymbolsArtifactId = "",
            umengLogDeviceId = identity.umengLogDeviceId,
            umengLogUserId = identity.umengLogUserId,
            machineTokenHash = identity.machineTokenHash
        )

        return try {
            diagnosticLogger.info(
                LogCategory.CRASH,
                "silent_feedback_upload_started request_id={} diagnostic_zip_size={}",
                requestId,
                zipBytes.size
            )
            // Any exception other than cancellation thrown here sends the same requestId and zip
            // bytes to the OSS fallback.
            apiClient.uploadDiagnosticZip(params, zipBytes)
            diagnosticLogger.info(
                LogCategory.CRASH,
                "silent_feedback_upload_completed request_id={} result={} fallback={}",
                requestId,
                "success",
                false
            )
            true
        } catch (e: Exception) {
            // Rethrown so that a cancelled coroutine stops instead of starting the fallback
            // upload.
            if (e is CancellationException) throw e
            diagnosticLogger.warn(
                LogCategory.CRASH,
                "silent_feedback_upload_failed request_id={} result={} error_type={}",
                requestId,
                "failure",
                e.javaClass.simpleName
            )
            // The fallback's boolean becomes this method's result, so a failed primary upload can
            // still return true.
            uploadWithOssFallback(requestId, zipBytes, nativeCrash = false)
        }
    }

    /**
     * Follows the same flow as uploadSilentFeedback, but also passes the batch's files to the
     * bundler. Each exit settles the batch: retainBatch after an accepted upload, and commitBatch
     * when bundling returns null, the context is missing, or both uploads fail.
     * processPendingNativeCrashes calls it with a batch already marked uploading.
     */
    suspend fun uploadNativeCrashFeedback(batch: NativeCrashBatch): Boolean {
        val requestId = UUID.randomUUID().toString()
        val machineToken = deviceIdProvider.getOrCreateMachineToken()
        configureIdentity(machineToken)
        // Sums File.length(), which is 0 for a file that no longer exists, so the logged total can
        // be lower than the batch's real size.
        val totalBytes = batch.files.sumOf { it.length() }
        diagnosticLogger.error(
            LogCategory.CRASH,
            "native_crash_silent_feedback_started request_id={} file_count={} total_bytes={}",
            requestId,
            batch.files.size,
            totalBytes
        )
        // Unlike the silent path, a null bundle still hands the batch to commitBatch before
        // returning false.
        val diagnostic = diagnosticsCollector.bundleDiagnosticsAsync(machineToken, nativeFiles = batch.files)
            ?: return false.also { nativeCrashStore.commitBatch(batch) }
        diagnosticLogger.info(
            LogCategory.CRASH,
            "native_crash_silent_feedback_diagnostics_collected request_id={} diagnostic_zip_size={} truncated={} native_crash_included={} native_crash_truncated={}",
            requestId,
            diagnostic.bytes.size,
            diagnostic.truncated,
            diagnostic.nativeCrashIncluded,
            diagnostic.nativeCrashTruncated
        )
        // Same guard as the bundle check: with no context the batch is committed and nothing is
        // uploaded.
        val config = apiClient.context ?: return false.also { nativeCrashStore.commitBatch(batch) }
        val identity = identityProvider.resolveIdentity()
        val profile = config.user
        val accountMetadata = uploadClient.fetchAccountMetadata(profile, timeoutMs = 1_000L)
        val zipBytes = diagnostic.bytes
        val params = DiagnosticUploadParams(
            requestId = requestId,
            description = "Android native crash silent report",
            userName = profile?.name,
            userEmail = profile?.email,
            userId = profile?.userId,
            plan = accountMetadata.plan,
            credits = accountMetadata.credits,
            accountMetadataOrgId = profile?.orgId,
            accountMetadataBaseUrl = config.baseUrl,
            tags = "android,crash,native,silent_feedback",
            feedbackSource = "native_crash",
            mobileDeviceId = identity.mobileDeviceId,
            appSessionId = diagnostic.appSessionId,
            diagnosticSchemaVersion = 3,
            deviceModel = diagnostic.deviceModel,
            osVersion = diagnostic.osVersion,
            diagnosticTruncated = diagnostic.truncated,
            diagnosticCategoriesIncluded = diagnostic.categoriesIncluded,
            diagnosticDateDirsIncluded = diagnostic.dateDirsIncluded,
            diagnosticLogFormat = "bqlog_compressed",
            diagnosticBqLogVersion = "2.3.0",
            nativeCrashIncluded = diagnostic.nativeCrashIncluded,
            nativeCrashFilesIncluded = diagnostic.nativeCrashFilesIncluded,
            nativeCrashFileDetails = diagnostic.nativeCrashFileDetails,
            nativeCrashTruncated = diagnostic.nativeCrashTruncated,
            anrIncluded = diagnostic.anrIncluded,
            anrFilesIncluded = diagnostic.anrFilesIncluded,
            anrFileDetails = diagnostic.anrFileDetails,
            anrTruncated = diagnostic.anrTruncated,
            applicationId = "com.alnevio.mobile",
            buildType = "release",
            distribution = "overseas",
            gitCommit = "3e721b3fda3ca6b03361de59efead6df3c61089c",
            ciRunId = "",
            nativeSymbolsArtifactId = "",
            umengLogDeviceId = identity.umengLogDeviceId,
            umengLogUserId = identity.umengLogUserId,
            machineTokenHash = identity.machineTokenHash
        )

        return try {
            diagnosticLogger.info(
                LogCategory.CRASH,
                "native_crash_silent_feedback_upload_started request_id={} diagnostic_zip_size={}",
                requestId,
                zipBytes.size
            )
            apiClient.uploadDiagnosticZip(params, zipBytes)
            // Reached only when uploadDiagnosticZip returns normally; if it throws, control goes
            // to the catch block and the fallback.
            nativeCrashStore.retainBatch(batch)
            diagnosticLogger.info(
                LogCategory.CRASH,
                "native_crash_silent_feedback_upload_completed request_id={} result={} fallback={} file_count={}",
                requestId,
                "success",
                false,
                batch.files.size
            )
            true
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            diagnosticLogger.warn(
                LogCategory.CRASH,
                "native_crash_silent_feedback_upload_failed request_id={} result={} error_type={}",
                requestId,
                "failure",
                e.javaClass.simpleName
            )
            // Example: the primary upload throws, then the policy fetch and OSS upload both
            // succeed, giving true and retainBatch. If the policy fetch throws instead, the result
            // is false and commitBatch.
            val fallbackSubmitted = uploadWithOssFallback(requestId, zipBytes, nativeCrash = true)
            if (fallbackSubmitted) {
                nativeCrashStore.retainBatch(batch)
            } else {
                nativeCrashStore.commitBatch(batch)
            }
            fallbackSubmitted
        }
    }

    /**
     * Builds a new ApiConfig on every call and overwrites whatever context the client held. User
     * info is filled in only when the auth state is SignedIn; any other state leaves it null.
     */
    private fun configureIdentity(machineToken: String) {
        val authorizedSession = authSessionStore.stateView.value as? SignedIn
        val userInfo = authorizedSession?.let {
            val user = it.session.user
            UserInfo(
                userId = user.id,
                name = user.name,
                email = user.email,
                token = it.session.accessToken,
                orgId = user.organizationId
            )
        }
        // The base URL is read from EndpointConfig at each call, not cached in this class.
        apiClient.context =
            ApiConfig(
                user = userInfo,
                baseUrl = EndpointConfig.getCenterBaseUrl(),
                machineId = machineToken
            )
        // Logs only whether an org id is present. A null userInfo makes isNullOrBlank true, so the
        // logged value is false.
        diagnosticLogger.info(
            LogCategory.CRASH,
            "silent_feedback_identity_configured has_org_id={}",
            !userInfo?.orgId.isNullOrBlank()
        )
    }

    /**
     * Returns false without changing the store when diagnostic logging is disabled, no pending
     * files exist, or marking them uploading fails. timeoutMillis bounds the whole upload,
     * including bundling, metadata lookup and fallback.
     */
    suspend fun processPendingNativeCrashes(timeoutMillis: Long): Boolean {
        if (!diagnosticLogStore.enabled.get()) {
            return false
        }
        // Directories are created before listing, so the listing runs against paths that exist.
        nativeCrashStore.ensureDirectories()
        val pendingFiles = NativeCrashStore.listPendingNativeCrashes(nativeCrashStore)
        if (pendingFiles.isEmpty()) {
            return false
        }
        diagnosticLogger.info(
            LogCategory.CRASH,
            "native_crash_pending_detected file_count={} total_bytes={}",
            pendingFiles.size,
            pendingFiles.sumOf { it.length() }
        )
        // A null result means no batch was created, so there is nothing to hand to commitBatch.
        val batch = nativeCrashStore.markUploading(pendingFiles) ?: run {
            diagnosticLogger.warn(
                LogCategory.CRASH,
                "native_crash_mark_uploading_failed file_count={}",
                pendingFiles.size
            )
            return false
        }

        // A timeout or any unexpected failure puts the batch back into the pending state.
        return runCatching {
            // withTimeoutOrNull returns null on timeout, and the !! turns that into a
            // NullPointerException so getOrElse treats a timeout like any unexpected failure. For
            // example, with timeoutMillis = 5000 and the upload still running at 5 s, the batch is
            // committed and false is returned.
            withTimeoutOrNull(timeoutMillis) {
                uploadNativeCrashFeedback(batch)
            }!!
        }.getOrElse { error ->
            nativeCrashStore.commitBatch(batch)
            // commitBatch runs before the rethrow, so a cancelled run still settles the batch
            // before cancellation propagates.
            if (error is CancellationException) throw error
            diagnosticLogger.warn(
                LogCategory.CRASH,
                "native_crash_silent_feedback_failed stage={} error_type={} file_count={}",
                "timeout_or_unexpected",
                error.javaClass.simpleName,
                batch.files.size
            )
            false
        }
    }

    /**
     * nativeCrash only chooses which log messages are written; the policy fetch and upload are the
     * same either way. Returns true only when both calls return without an exception.
     */
    suspend fun uploadWithOssFallback(
        requestId: String,
        zipBytes: ByteArray,
        nativeCrash: Boolean
    ): Boolean {
        return try {
            if (nativeCrash) {
                diagnosticLogger.info(LogCategory.CRASH, "native_crash_silent_feedback_oss_fallback_started request_id={} diagnostic_zip_size={}", requestId, zipBytes.size)
            } else {
                diagnosticLogger.info(LogCategory.CRASH, "silent_feedback_oss_fallback_started request_id={} diagnostic_zip_size={}", requestId, zipBytes.size)
            }
            // The policy is fetched on every call and is not cached in this class.
            val policy: OSSPolicy = apiClient.fetchOssPolicy()
            // The primary request's id is reused so the OSS upload matches the logs of the failed
            // attempt.
            apiClient.uploadToOss(policy, requestId, zipBytes)
            if (nativeCrash) {
                diagnosticLogger.info(LogCategory.CRASH, "native_crash_silent_feedback_oss_fallback_completed request_id={} result={}", requestId, "success")
            } else {
                diagnosticLogger.info(LogCategory.CRASH, "silent_feedback_oss_fallback_completed request_id={} result={}", requestId, "success")
            }
            true
        } catch (e: Exception) {
            // As in the callers, cancellation is rethrown rather than logged as a failed fallback.
            if (e is CancellationException) throw e
            if (nativeCrash) {
                diagnosticLogger.warn(LogCategory.CRASH, "native_crash_silent_feedback_oss_fallback_failed request_id={} result={} error_type={}", requestId, "failure", e.javaClass.simpleName)
            } else {
                diagnosticLogger.warn(LogCategory.CRASH, "silent_feedback_oss_fallback_failed request_id={} result={} error_type={}", requestId, "failure", e.javaClass.simpleName)
            }
            false
        }
    }
}
