/*
 * Declares, inside an otherwise empty class, the Moshi JSON models used when sending feedback:
 * diagnostic metadata, upload replies, the OSS notify request body, and the OSS policy reply.
 * Every model uses generated adapters, and @Json annotations map Kotlin properties to snake_case
 * or other wire keys. When decoding, a missing key takes the property's default, while a missing
 * non-null key with no default makes parsing fail. The file has no methods, so any call order
 * lives in the code that uses these types.
 */
package com.alnevio.mobile.core.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.alnevio.mobile.core.support.NativeCrashDiagnosticFile

/**
 * Feedback API client. Holds the JSON payloads for diagnostics upload, image uploads, and OSS policy.
 */
class FeedbackApiClient {

    /**
     * Metadata describing an attached diagnostic bundle. Lists default to empty, so they serialize
     * as [] rather than being left out. With Moshi's default writer, null properties are omitted
     * from the JSON. Unset booleans write decoderRequired as true and collectDesktopLogs as false.
     */
    @JsonClass(generateAdapter = true)
    data class DiagnosticExtra(
        @Json(name = "session_id") val sessionId: String? = null,
        @Json(name = "feedback_source") val feedbackSource: String? = null,
        @Json(name = "collect_desktop_logs") val collectDesktopLogs: Boolean = false,
        @Json(name = "mobile_device_id") val mobileDeviceId: String? = null,
        @Json(name = "app_session_id") val appSessionId: String? = null,
        @Json(name = "diagnostic_schema_version") val diagnosticSchemaVersion: Int? = null,
        @Json(name = "log_time_range_start") val logTimeRangeStart: String? = null,
        @Json(name = "log_time_range_end") val logTimeRangeEnd: String? = null,
        @Json(name = "truncated") val truncated: Boolean? = null,
        @Json(name = "categories_included") val categoriesIncluded: List<String> = emptyList(),
        @Json(name = "date_dirs_included") val dateDirsIncluded: List<String> = emptyList(),
        @Json(name = "log_format") val logFormat: String? = null,
        @Json(name = "bqlog_version") val bqLogVersion: String? = null,
        @Json(name = "decoder_required") val decoderRequired: Boolean = true,
        @Json(name = "native_crash_included") val nativeCrashIncluded: Boolean? = null,
        @Json(name = "native_crash_files_included") val nativeCrashFilesIncluded: List<String> = emptyList(),
        @Json(name = "native_crash_file_details") val nativeCrashFileDetails: List<NativeCrashDiagnosticFile> = emptyList(),
        @Json(name = "native_crash_truncated") val nativeCrashTruncated: Boolean? = null,
        @Json(name = "anr_included") val anrIncluded: Boolean? = null,
        @Json(name = "anr_files_included") val anrFilesIncluded: List<String> = emptyList(),
        @Json(name = "anr_file_details") val anrFileDetails: List<NativeCrashDiagnosticFile> = emptyList(),
        @Json(name = "anr_truncated") val anrTruncated: Boolean? = null,
        @Json(name = "app_version") val appVersion: String? = null,
        @Json(name = "application_id") val applicationId: String? = null,
        @Json(name = "build_type") val buildType: String? = null,
        @Json(name = "distribution") val distribution: String? = null,
        @Json(name = "git_commit") val gitCommit: String? = null,
        @Json(name = "device_model") val deviceModel: String? = null,
        @Json(name = "os_version") val osVersion: String? = null,
        @Json(name = "ci_run_id") val ciRunId: String? = null,
        @Json(name = "native_symbols_artifact_id") val nativeSymbolsArtifactId: String? = null,
        @Json(name = "umeng_log_device_id") val umengLogDeviceId: String? = null,
        @Json(name = "umeng_log_user_id") val umengLogUserId: String? = null,
        @Json(name = "machine_token_hash") val machineTokenHash: String? = null,
    )

    /**
     * Reply to a diagnostic upload. success has no default, so a reply without it fails to parse.
     * result stays null when absent, so callers must handle a success reply that carries no URL.
     */
    @JsonClass(generateAdapter = true)
    data class DiagnosticUploadResponse(
        val success: Boolean,
        val message: String? = null,
        val result: DiagnosticResult? = null,
    ) {
        // url is nullable, so a present result object may still have no link.
        @JsonClass(generateAdapter = true)
        data class DiagnosticResult(val url: String? = null)
    }

    /**
     * Reply to an image upload. A missing result decodes as null.
     */
    @JsonClass(generateAdapter = true)
    data class ImageUploadResponse(
        val success: Boolean,
        val result: ImageResult? = null,
    ) {
        /**
         * imageUrls has no default, so a result object without that array fails to parse.
         */
        @JsonClass(generateAdapter = true)
        data class ImageResult(val imageUrls: List<String>)
    }

    /**
     * Body sent to the notify endpoint. tags, imageUrls and extra are plain strings, not lists or
     * objects, so structured values must be turned into text before this is built. pluginVersion
     * defaults to an empty string, so it is always written, unlike the nullable fields.
     */
    @JsonClass(generateAdapter = true)
    data class OSSNotifyBody(
        @Json(name = "request_id") val requestId: String,
        @Json(name = "ide_type") val ideType: String,
        @Json(name = "ide_version") val ideVersion: String,
        @Json(name = "plugin_version") val pluginVersion: String = "",
        val description: String,
        @Json(name = "oss_key") val ossKey: String,
        val tags: String? = null,
        val plan: String? = null,
        val credits: String? = null,
        @Json(name = "user_name") val userName: String? = null,
        @Json(name = "user_email") val userEmail: String? = null,
        @Json(name = "user_id") val userId: String? = null,
        @Json(name = "img_urls") val imageUrls: String? = null,
        @Json(name = "org_id") val orgId: String? = null,
        val extra: String,
    )

    /**
     * Upload policy returned by the server. All six fields are non-null with no defaults, so a
     * reply missing any of them fails to parse.
     */
    @JsonClass(generateAdapter = true)
    data class OSSPolicy(
        val host: String,
        @Json(name = "OSSAccessKeyId") val ossAccessKeyId: String,
        val policy: String,
        val signature: String,
        val expire: Long,
        val dir: String,
    )

    /**
     * Wrapper for the policy reply. result is null when the key is absent, so callers check it as
     * well as success.
     */
    @JsonClass(generateAdapter = true)
    data class OSSPolicyResponse(
        val success: Boolean,
        val result: OSSPolicy? = null,
    )
}
