package app.diagnostics

import com.alnevio.mobile.core.support.NativeCrashDiagnosticFile
import kotlinx.serialization.json.JsonObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * One diagnostic bundle (DiagnosticBundler.bundleDiagnosticsAsync): the zip, its file name, the manifest.json packed
 * into it and the report payload. The upload's metadata fields are read back from the manifest, so they always equal
 * what the zip says.
 */
class DiagnosticBundleResult(
    val bytes: ByteArray,
    val fileName: String,
    val manifest: String,
    val reportPayload: JsonObject,
) {
    private val json by lazy { JSONObject(manifest) }

    val appSessionId: String? get() = json.stringOrNull("app_session_id")
    val deviceModel: String? get() = json.stringOrNull("device_model")
    val osVersion: String? get() = json.stringOrNull("os_version")
    val logTimeRangeStart: String? get() = json.stringOrNull("log_time_range_start")
    val logTimeRangeEnd: String? get() = json.stringOrNull("log_time_range_end")
    val truncated: Boolean get() = json.optBoolean("truncated")
    val categoriesIncluded: List<String> get() = json.strings("categories_included")
    val dateDirsIncluded: List<String> get() = json.strings("date_dirs_included")
    val nativeCrashIncluded: Boolean get() = json.optBoolean("native_crash_included")
    val nativeCrashFilesIncluded: List<String> get() = json.strings("native_crash_files_included")
    val nativeCrashFileDetails: List<String> get() = json.strings("native_crash_file_details")
    val nativeCrashTruncated: Boolean get() = json.optBoolean("native_crash_truncated")
    val anrIncluded: Boolean get() = json.optBoolean("anr_included")
    val anrFilesIncluded: List<String> get() = json.strings("anr_files_included")
    val anrFileDetails: List<String> get() = json.strings("anr_file_details")
    val anrTruncated: Boolean get() = json.optBoolean("anr_truncated")

    private fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else optString(key)

    /** The array's items as text: strings as they are, detail objects as their JSON. */
    private fun JSONObject.strings(key: String): List<String> {
        val array = optJSONArray(key) ?: JSONArray()
        return (0 until array.length()).map { array.get(it).toString() }
    }
}

/** A native crash or ANR file's entry in the manifest's file details, under its JSON names. */
internal fun NativeCrashDiagnosticFile.toManifestMap(): Map<String, Any> = linkedMapOf(
    "zip_path" to zipPath,
    "file_name" to fileName,
    "size_bytes" to sizeBytes,
    "last_modified_epoch_ms" to lastModifiedEpochMs,
    "sha256" to sha256,
)
