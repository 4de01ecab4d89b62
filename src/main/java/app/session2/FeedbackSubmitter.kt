/*
 * Sends a user feedback report: it uploads the user's images and attachments, collects a
 * diagnostic bundle, and builds one parameter set from the account, device identity and bundle
 * results. It then packs those fields and the bundle into a single zip and uploads it, switching
 * to a policy-based storage upload if the direct upload throws. A telemetry span opened at the
 * start of a submission records the final outcome, and every thrown error is reported on it before
 * being rethrown. The session-id lookup stands apart and is used only by callers.
 */
package app.session2

import app.account.FeedbackAttachment
import app.validation.SessionValidator as PlanCreditsFetcher
import app.diagnostics.AppLogger
import app.diagnostics.DiagnosticBundler
import app.diagnostics.DiagnosticBundleResult
import app.diagnostics.DiagnosticLogger
import app.diagnostics.FeedbackIdentityProvider
import app.diagnostics.LogCategory
import app.update.UpdateDialogs
import app.feedback.FeedbackApi as ApiClient
import app.feedback.DiagnosticUploadParams
import app.feedback.ImageData
import app.feedback.ApiClient as SessionApiClient
import app.telemetry.TechnicalOperations
import app.telemetry.TelemetryPipeline
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.CancellationException

class FeedbackSubmitter internal constructor(
    private val apiClient: ApiClient,
    private val diagnosticsCollector: DiagnosticBundler,
    private val feedbackIdentityProvider: FeedbackIdentityProvider,
    private val diagnosticLogger: DiagnosticLogger,
    private val sessionApiClient: SessionApiClient,
    private val planCreditsFetcher: PlanCreditsFetcher,
    private val technicalTelemetry: TelemetryPipeline,
) {

    /**
     * Maps a "qs_" session id to the id returned by the remote session endpoint; other ids are returned unchanged.
     */
    suspend fun resolveSessionId(sessionId: String): String {
        if (!sessionId.startsWith("qs_")) {
            return sessionId
        }
        val path = "/api/v1/remote/sessions/" + sessionId
        // The URL is built once, outside the retry block, so each retry reuses it and only the
        // token passed to the block changes.
        val url = sessionApiClient.buildRequestUrl(path, emptyMap())
        val response = sessionApiClient.requestWithRetry(path, true, true) { token ->
            sessionApiClient.transport.get(url, sessionApiClient.buildHeaders(token, emptyMap()), null)
        }
        // Parsing runs on the client's own coroutine context rather than the caller's.
        val session = withContext(sessionApiClient.config) {
            sessionApiClient.parseSession(response.body)
        }
        // A null, empty or all-whitespace id from the server falls back to the input. For example,
        // "qs_7" answered with "  " returns "qs_7".
        return session.sessionId?.trim()?.takeIf { it.isNotEmpty() } ?: sessionId
    }

    /**
     * Returns the caller's feedbackId unchanged on every path that does not throw; the upload
     * result shows up only in telemetry and logs.
     */
    suspend fun submitFeedback(
        feedbackId: String, description: String, images: List<ByteArray>,
        attachments: List<FeedbackAttachment>, contactEmail: String?, sessionId: String?,
        feedbackSource: String?, collectDesktopLogs: Boolean
    ): String {
        val mobileUploadSpan = TechnicalOperations.start(
            telemetry = technicalTelemetry,
            category = "feedback_submit",
            id = feedbackId,
            scopeId = sessionId,
        )
        // Declared outside the try so the outer catch can report the last stage reached: "pending"
        // before the upload, "failed" once the direct upload has thrown.
        var feedbackSubmitOutcome = "pending"
        try {
            // 记录反馈提交开始日志
            AppLogger.instance.logApp("submitFeedback started: feedbackId=$feedbackId, imageCount=${images.size}, attachmentCount=${attachments.size}")
            diagnosticLogger.info(
                LogCategory.APP,
                "feedback_submit_started request_id={} image_count={} attachment_count={} has_contact_email={} has_session_id={} source={}",
                feedbackId,
                images.size,
                attachments.size,
                !contactEmail.isNullOrBlank(),
                !sessionId.isNullOrBlank(),
                feedbackSource.orEmpty(),
            )
            // 构建上传文件列表
            val uploadFiles = mutableListOf<ImageData>()
            // Every image is named and typed as JPEG by its position, whatever its real format:
            // two images become image_0.jpg and image_1.jpg.
            for ((index, imageData) in images.withIndex()) {
                uploadFiles.add(
                    ImageData(imageData, "image_$index.jpg", "image/jpeg")
                )
            }
            // Attachments follow the images and keep their own file names, so the upload order is
            // images first, then attachments.
            for (attachment in attachments) {
                val contentType = when {
                    // Only an .mp4 suffix in any letter case, such as "CLIP.MP4", gets a video
                    // type; every other attachment is sent as opaque bytes.
                    attachment.fileName.endsWith(".mp4", ignoreCase = true) -> "video/mp4"
                    else -> "application/octet-stream"
                }
                uploadFiles.add(
                    ImageData(attachment.data, attachment.fileName, contentType)
                )
            }

            // 如果有文件需要上传，先上传图片并获取 URL
            val imageUrls = if (uploadFiles.isNotEmpty()) {
                // 记录文件上传开始日志
                AppLogger.instance.logApp("Uploading ${uploadFiles.size} files for feedbackId=$feedbackId")
                // If this throws, no diagnostics are collected; the outer catch marks the span
                // failed and rethrows.
                val urls = apiClient.uploadFiles(feedbackId, uploadFiles)
                // 记录文件上传成功日志
                AppLogger.instance.logApp("Files uploaded successfully: uploadedCount=${urls.size}")
                diagnosticLogger.info(
                    LogCategory.APP,
                    "feedback_attachment_upload_completed request_id={} attachment_count={} result={}",
                    feedbackId,
                    urls.size,
                    "success",
                )
                urls
            } else {
                emptyList()
            }

            // Collect full diagnostic ZIP / 收集完整诊断 ZIP
            val config = apiClient.context
                ?: throw IllegalStateException("FeedbackApiClient not configured")
            AppLogger.instance.logApp("Collecting diagnostics for feedbackId=$feedbackId")
            // The app context must be present before this step; without it the submission stops
            // with IllegalStateException.
            // Nothing to bundle (no crash files, and no log while the store is off, as it is until a start with consent):
            // the report goes without logs: no bundle bytes, and a manifest that names nothing (its zip holds the report's fields).
            val result = diagnosticsCollector.bundleDiagnosticsAsync(config.machineId, sessionId)
                ?: DiagnosticBundleResult(ByteArray(0), "", "{}", JsonObject(emptyMap()))
            // The identity supplies the device and token-hash fields added to the upload
            // parameters further down.
            val identity = feedbackIdentityProvider.resolveIdentity()
            // Plan and credits lookup is limited to 3 seconds
            val accountInfo = planCreditsFetcher.fetch(config.user, 3000L)
            val accountMetadata = config.user
            // Only used for logging whether credits were found; the credits value itself goes into
            // the parameters.
            val hasUploadCredits = accountInfo.credits != null
            // A blank contact email falls back to the signed-in account's email. With no account
            // metadata, the name, user id and org id stay null.
            val uploadParams = DiagnosticUploadParams(
                feedbackId,
                description,
                imageUrls,
                accountMetadata?.name,
                contactEmail?.takeIf { !it.isBlank() } ?: accountMetadata?.email,
                accountMetadata?.userId,
                accountInfo.plan,
                accountInfo.credits,
                accountMetadata?.orgId,
                config.baseUrl,
                sessionId = sessionId,
                feedbackSource = feedbackSource,
                collectDesktopLogs = collectDesktopLogs,
                mobileDeviceId = identity.mobileDeviceId,
                appSessionId = result.appSessionId,
                diagnosticSchemaVersion = 3,
                logTimeRangeStart = result.logTimeRangeStart,
                logTimeRangeEnd = result.logTimeRangeEnd,
                diagnosticTruncated = result.truncated,
                diagnosticCategoriesIncluded = result.categoriesIncluded,
                diagnosticDateDirsIncluded = result.dateDirsIncluded,
                diagnosticLogFormat = "bqlog_compressed",
                diagnosticBqLogVersion = "2.3.0",
                anrTruncated = result.anrTruncated,
                anrIncluded = result.anrIncluded,
                anrFilesIncluded = result.anrFilesIncluded,
                anrFileDetails = result.anrFileDetails,
                nativeCrashIncluded = result.nativeCrashIncluded,
                nativeCrashTruncated = result.nativeCrashTruncated,
                nativeCrashFilesIncluded = result.nativeCrashFilesIncluded,
                nativeCrashFileDetails = result.nativeCrashFileDetails,
                appVersion = "2.0.1",
                applicationId = "com.alnevio.mobile",
                buildType = "release",
                distribution = "overseas",
                gitCommit = "3e721b3fda3ca6b03361de59efead6df3c61089c",
                deviceModel = result.deviceModel,
                osVersion = result.osVersion,
                ciRunId = "",
                nativeSymbolsArtifactId = "",
                umengLogDeviceId = identity.umengLogDeviceId,
                umengLogUserId = identity.umengLogUserId,
                machineTokenHash = identity.machineTokenHash,
            )
            // Serialized once and reused both as the zip's first entry and for the byte count
            // logged below, so the two always match.
            val extra = apiClient.serializeExtra(uploadParams)
            // With the empty fallback bundle, the zip holds only the serialized fields.
            val diagnosticZipBytes = packDiagnosticZip(extra, result.bytes)
            AppLogger.instance.logApp("Diagnostics collected: zipSize=${diagnosticZipBytes.size} bytes")
            diagnosticLogger.info(
                LogCategory.APP,
                "feedback_diagnostics_collected request_id={} diagnostic_zip_size={} truncated={} categories={} dates={} has_plan={} has_credits={}",
                feedbackId,
                diagnosticZipBytes.size,
                result.truncated,
                result.categoriesIncluded.joinToString(","),
                result.dateDirsIncluded.joinToString(","),
                accountInfo.plan != null,
                hasUploadCredits,
            )
            diagnosticLogger.info(
                LogCategory.APP,
                "feedback_diagnostic_extra_prepared request_id={} extra_bytes={} has_mobile_device_id={} has_umeng_log_device_id={} has_machine_token_hash={}",
                feedbackId,
                extra.toByteArray(Charsets.UTF_8).size,
                !identity.mobileDeviceId.isNullOrBlank(),
                !identity.umengLogDeviceId.isBlank(),
                !identity.machineTokenHash.isBlank(),
            )

            // Upload directly / 直接上传
            try {
                AppLogger.instance.logApp("Uploading diagnostic ZIP via main path for feedbackId=$feedbackId")
                diagnosticLogger.info(
                    LogCategory.APP,
                    "feedback_diagnostic_upload_started request_id={} diagnostic_zip_size={}",
                    feedbackId,
                    diagnosticZipBytes.size,
                )
                // A returned response with success set to false is recorded as "failed" without
                // trying the fallback; only a thrown exception leads to the fallback.
                val response = apiClient.uploadDiagnosticZip(uploadParams, diagnosticZipBytes)
                feedbackSubmitOutcome = if (response.success) "success" else "failed"
                AppLogger.instance.logApp("Diagnostic ZIP uploaded successfully via main path")
                diagnosticLogger.info(
                    LogCategory.APP,
                    "feedback_diagnostic_upload_completed request_id={} result={} fallback={}",
                    feedbackId,
                    "success",
                    false,
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the general catch so that it never starts the
                // fallback upload; the outer catch still marks the span failed.
                throw e
            } catch (e: Exception) {
                // Set before the fallback runs, so if the fallback itself throws, the outer catch
                // reports "failed" instead of "pending".
                feedbackSubmitOutcome = "failed"
                AppLogger.instance.warn("Alnevio.Feedback", "Main upload failed for feedbackId=$feedbackId, falling back to OSS", e)
                diagnosticLogger.warn(
                    LogCategory.APP,
                    "feedback_diagnostic_upload_failed request_id={} result={} error_type={}",
                    feedbackId,
                    "failure",
                    e::class.java.simpleName,
                )
                // Fallback to OSS / 降级到 OSS
                val fallbackSuccess = uploadDiagnosticsViaOss(uploadParams, diagnosticZipBytes, feedbackId)
                // The same parameters and zip bytes are passed to the fallback, so the server gets
                // identical metadata by either path.
                feedbackSubmitOutcome = if (fallbackSuccess) "success" else "failed"
            }

            // Any outcome other than "success" is reported with a fixed rejection reason, whether
            // the direct upload returned false or the fallback did.
            if (feedbackSubmitOutcome == "success") {
                mobileUploadSpan?.succeed { mapOf("result" to feedbackSubmitOutcome) }
            } else {
                mobileUploadSpan?.fail("SERVER_REJECTED") { mapOf("result" to feedbackSubmitOutcome) }
            }
            return feedbackId
        } catch (throwable: Throwable) {
            // Catches every Throwable, including cancellation and the missing-context error,
            // reports it on the span with the stage reached, and rethrows it unchanged.
            mobileUploadSpan?.fail(UpdateDialogs.errorReason(throwable)) {
                mapOf("result" to feedbackSubmitOutcome)
            }
            throw throwable
        }
    }

    /**
     * OSS fallback upload for diagnostics — returns the server's success flag
     * OSS 降级上传诊断 — 返回布尔值
     */
    suspend fun uploadDiagnosticsViaOss(
        params: DiagnosticUploadParams,
        diagnosticZipBytes: ByteArray,
        feedbackId: String,
    ): Boolean {
        diagnosticLogger.info(
            LogCategory.APP,
            "feedback_oss_fallback_started request_id={} diagnostic_zip_size={}",
            feedbackId,
            diagnosticZipBytes.size,
        )
        // The three calls must run in this order: the policy authorizes the storage upload, and
        // the notification needs the URL that the upload returns. Any exception from them reaches
        // the caller without being logged here.
        val policy = apiClient.fetchOssPolicy()

        // Upload diagnostic ZIP to OSS / 上传诊断 ZIP 到 OSS
        val diagnosticZipUrl = apiClient.uploadToOss(policy, feedbackId, diagnosticZipBytes)

        // Notify server / 通知服务器
        val response = apiClient.notifyLogsUploaded(params, diagnosticZipUrl)
        diagnosticLogger.info(
            LogCategory.APP,
            "feedback_oss_fallback_completed request_id={} result={}",
            feedbackId,
            "success",
        )
        // Only the notification's flag decides the result; the upload call itself returns a URL,
        // not a status.
        return response.success
    }
}

/** The report's diagnostic zip: its serialized fields [extra] (as "extra.json", a guess), then the entries of the bundle's zip [bundle], if any. */
private fun packDiagnosticZip(extra: String, bundle: ByteArray): ByteArray {
    // Everything is built in memory, so the peak size is about the bundle plus the output zip.
    val output = java.io.ByteArrayOutputStream()
    java.util.zip.ZipOutputStream(output).use { zip ->
        zip.putNextEntry(java.util.zip.ZipEntry("extra.json"))
        zip.write(extra.toByteArray(Charsets.UTF_8))
        zip.closeEntry()
        // An empty or non-zip bundle yields no entries, which leaves only the first entry in the
        // zip.
        java.util.zip.ZipInputStream(bundle.inputStream()).use { entries ->
            while (true) {
                // Entries are copied in their original order. For a bundle holding a.log and
                // b.log, the output is extra.json, a.log, b.log.
                val entry = entries.nextEntry ?: break
                // Only the name is carried over, so each entry is written again with the output
                // stream's default compression and a new timestamp. A bundle entry also named
                // extra.json would make the zip stream throw for a duplicate entry.
                zip.putNextEntry(java.util.zip.ZipEntry(entry.name))
                // Copies until the current entry ends, not the whole stream, because
                // ZipInputStream reports end-of-data at each entry boundary.
                entries.copyTo(zip)
                zip.closeEntry()
            }
        }
    }
    // Read only after the use block has closed the zip stream, since closing writes the central
    // directory; bytes taken earlier would not form a readable zip.
    return output.toByteArray()
}
