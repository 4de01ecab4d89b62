/*
 * Holds every input for one diagnostic feedback upload: the request id, the user's text and
 * images, user and account fields, which logs, native crash and ANR files were included, and build
 * and device details. In NotifyOssUploadLambda, a few fields go straight into the notify body, and
 * the whole object is also handed to serializeExtra for the extra field.
 */
package app.feedback

/**
 * Parameters without defaults, such as userName, feedbackSource, applicationId, ciRunId and
 * diagnosticCategoriesIncluded, must be passed even when null. Lists default to empty, and a
 * nullable Boolean keeps "not reported" apart from false.
 */
data class DiagnosticUploadParams(
    val requestId: String,
    val description: String,
    val imageUrls: List<String> = emptyList(),
    val userName: String?,
    val userEmail: String?,
    val userId: String?,
    val plan: String? = null,
    val credits: String? = null,
    val accountMetadataOrgId: String? = null,
    val accountMetadataBaseUrl: String? = null,
    val tags: String? = null,
    val sessionId: String? = null,
    val feedbackSource: String?,
    val collectDesktopLogs: Boolean = false,
    val mobileDeviceId: String? = null,
    val appSessionId: String? = null,
    val diagnosticSchemaVersion: Int? = null,
    val logTimeRangeStart: String? = null,
    val logTimeRangeEnd: String? = null,
    val diagnosticTruncated: Boolean? = null,
    val diagnosticCategoriesIncluded: List<String>,
    val diagnosticDateDirsIncluded: List<String> = emptyList(),
    val diagnosticLogFormat: String? = null,
    val diagnosticBqLogVersion: String? = null,
    val nativeCrashIncluded: Boolean? = null,
    val nativeCrashFilesIncluded: List<String> = emptyList(),
    val nativeCrashFileDetails: List<String> = emptyList(),
    val nativeCrashTruncated: Boolean? = null,
    val anrIncluded: Boolean? = null,
    val anrFilesIncluded: List<String> = emptyList(),
    val anrFileDetails: List<String> = emptyList(),
    val anrTruncated: Boolean? = null,
    val appVersion: String? = null,
    val applicationId: String?,
    val buildType: String?,
    val distribution: String?,
    val gitCommit: String?,
    val deviceModel: String? = null,
    val osVersion: String? = null,
    val ciRunId: String?,
    val nativeSymbolsArtifactId: String?,
    val umengLogDeviceId: String? = null,
    val umengLogUserId: String? = null,
    val machineTokenHash: String? = null,
)
