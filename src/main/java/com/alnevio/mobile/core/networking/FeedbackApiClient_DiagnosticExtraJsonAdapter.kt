/*
 * Converts FeedbackApiClient.DiagnosticExtra to and from a JSON object whose 34 snake_case keys
 * map one-to-one onto its constructor parameters. fromJson accepts keys in any order. It matches
 * each key through the options table, reads its value with one of the delegate adapters built at
 * construction, and records that the key was seen by clearing a bit in mask0 (keys 0 to 31) or
 * mask1 (keys 32 and 33). When every key was seen, it calls the primary constructor directly.
 * Otherwise it passes both masks to a defaults constructor, found by reflection and cached in
 * constructorRef, so absent properties take their Kotlin defaults. toJson names all 34 keys in the
 * same order as the options table.
 */
package com.alnevio.mobile.core.networking

import com.alnevio.mobile.core.support.NativeCrashDiagnosticFile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to obtain the delegate adapters below. The only state that
 * changes after construction is the cached constructor.
 */
class FeedbackApiClient_DiagnosticExtraJsonAdapter(moshi: Moshi) :
    JsonAdapter<FeedbackApiClient.DiagnosticExtra>() {
    /**
     * selectName returns a key's position in this list, and both the when branches and the mask
     * bit numbers in fromJson depend on that position. A key inserted anywhere but the end shifts
     * every later branch and bit, and the defaults constructor would then apply defaults to the
     * wrong parameters.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("session_id", "feedback_source", "collect_desktop_logs", "mobile_device_id", "app_session_id", "diagnostic_schema_version", "log_time_range_start", "log_time_range_end", "truncated", "categories_included", "date_dirs_included", "log_format", "bqlog_version", "decoder_required", "native_crash_included", "native_crash_files_included", "native_crash_file_details", "native_crash_truncated", "anr_included", "anr_files_included", "anr_file_details", "anr_truncated", "app_version", "application_id", "build_type", "distribution", "git_commit", "device_model", "os_version", "ci_run_id", "native_symbols_artifact_id", "umeng_log_device_id", "umeng_log_user_id", "machine_token_hash")

    /**
     * All twenty nullable string properties share this adapter, and a JSON null is stored as null.
     * The last argument only names the property in error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sessionId")

    /**
     * Used only for collectDesktopLogs and decoderRequired. Because those properties are non-null,
     * fromJson turns a null result from this adapter into an unexpectedNull exception.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "collectDesktopLogs")

    /**
     * Only diagnosticSchemaVersion uses this adapter. The boxed Integer type lets a JSON null come
     * through as null instead of failing.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "diagnosticSchemaVersion")

    /**
     * Serves the five nullable flags: truncated, nativeCrashIncluded, nativeCrashTruncated,
     * anrIncluded and anrTruncated. Unlike booleanAdapter, a null result from it is kept.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "truncated")

    /**
     * Shared by the four string-list keys: categories_included, date_dirs_included,
     * native_crash_files_included and anr_files_included. A null list for any of them makes
     * fromJson throw.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "categoriesIncluded")

    /**
     * Reads and writes both native_crash_file_details and anr_file_details, so both lists hold the
     * same element type, NativeCrashDiagnosticFile.
     */
    private val crashFileListAdapter: JsonAdapter<List<NativeCrashDiagnosticFile>> = moshi.adapter(Types.newParameterizedType(List::class.java, NativeCrashDiagnosticFile::class.java), emptySet(), "nativeCrashFileDetails")

    override fun fromJson(reader: JsonReader): FeedbackApiClient.DiagnosticExtra {
        var sessionId: String? = null
        var feedbackSource: String? = null
        // Starts as false rather than null, like decoderRequired. If the key is absent, this
        // placeholder reaches a primitive boolean parameter through newInstance, where a null
        // would fail to unbox. The set mask bit then tells the constructor to use its default
        // instead.
        var collectDesktopLogs: Boolean? = false
        var mobileDeviceId: String? = null
        var appSessionId: String? = null
        var diagnosticSchemaVersion: Int? = null
        var logTimeRangeStart: String? = null
        var logTimeRangeEnd: String? = null
        var truncated: Boolean? = null
        var categoriesIncluded: List<String>? = null
        var dateDirsIncluded: List<String>? = null
        var logFormat: String? = null
        var bqlogVersion: String? = null
        var decoderRequired: Boolean? = false
        var nativeCrashIncluded: Boolean? = null
        var nativeCrashFilesIncluded: List<String>? = null
        var nativeCrashFileDetails: List<NativeCrashDiagnosticFile>? = null
        var nativeCrashTruncated: Boolean? = null
        var anrIncluded: Boolean? = null
        var anrFilesIncluded: List<String>? = null
        var anrFileDetails: List<NativeCrashDiagnosticFile>? = null
        var anrTruncated: Boolean? = null
        var appVersion: String? = null
        var applicationId: String? = null
        var buildType: String? = null
        var distribution: String? = null
        var gitCommit: String? = null
        var deviceModel: String? = null
        var osVersion: String? = null
        var ciRunId: String? = null
        var nativeSymbolsArtifactId: String? = null
        var umengLogDeviceId: String? = null
        var umengLogUserId: String? = null
        var machineTokenHash: String? = null
        // Both masks start as all ones, and each key that is read clears its own bit, so a bit
        // still set means that property is absent. Example: if only session_id is missing, mask0
        // ends as 1 (bit 0 still set) and mask1 ends as -4.
        var mask0 = -1
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1, and its value is skipped, so extra fields in the payload
            // do not fail the parse. A repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A nullable key that is present with a JSON null still clears its bit. So an
                // explicit null is stored as null, while an absent key gets the constructor's
                // default.
                0 -> { sessionId = stringAdapter.fromJson(reader); mask0 = mask0 and 1.inv() }
                1 -> { feedbackSource = stringAdapter.fromJson(reader); mask0 = mask0 and 2.inv() }
                2 -> {
                    collectDesktopLogs = booleanAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null property throws at once, and the
                    // exception names both the Kotlin property and the JSON key.
                    if (collectDesktopLogs == null) throw Util.unexpectedNull("collectDesktopLogs", "collect_desktop_logs", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> { mobileDeviceId = stringAdapter.fromJson(reader); mask0 = mask0 and 8.inv() }
                4 -> { appSessionId = stringAdapter.fromJson(reader); mask0 = mask0 and 16.inv() }
                5 -> { diagnosticSchemaVersion = integerAdapter.fromJson(reader); mask0 = mask0 and 32.inv() }
                6 -> { logTimeRangeStart = stringAdapter.fromJson(reader); mask0 = mask0 and 64.inv() }
                7 -> { logTimeRangeEnd = stringAdapter.fromJson(reader); mask0 = mask0 and 128.inv() }
                8 -> { truncated = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and 256.inv() }
                9 -> {
                    categoriesIncluded = stringListAdapter.fromJson(reader)
                    if (categoriesIncluded == null) throw Util.unexpectedNull("categoriesIncluded", "categories_included", reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    dateDirsIncluded = stringListAdapter.fromJson(reader)
                    if (dateDirsIncluded == null) throw Util.unexpectedNull("dateDirsIncluded", "date_dirs_included", reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> { logFormat = stringAdapter.fromJson(reader); mask0 = mask0 and 2048.inv() }
                12 -> { bqlogVersion = stringAdapter.fromJson(reader); mask0 = mask0 and 4096.inv() }
                13 -> {
                    decoderRequired = booleanAdapter.fromJson(reader)
                    if (decoderRequired == null) throw Util.unexpectedNull("decoderRequired", "decoder_required", reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> { nativeCrashIncluded = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and 16384.inv() }
                15 -> {
                    nativeCrashFilesIncluded = stringListAdapter.fromJson(reader)
                    if (nativeCrashFilesIncluded == null) throw Util.unexpectedNull("nativeCrashFilesIncluded", "native_crash_files_included", reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    nativeCrashFileDetails = crashFileListAdapter.fromJson(reader)
                    if (nativeCrashFileDetails == null) throw Util.unexpectedNull("nativeCrashFileDetails", "native_crash_file_details", reader)
                    mask0 = mask0 and 65536.inv()
                }
                17 -> { nativeCrashTruncated = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and 131072.inv() }
                18 -> { anrIncluded = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and 262144.inv() }
                19 -> {
                    anrFilesIncluded = stringListAdapter.fromJson(reader)
                    if (anrFilesIncluded == null) throw Util.unexpectedNull("anrFilesIncluded", "anr_files_included", reader)
                    mask0 = mask0 and 524288.inv()
                }
                20 -> {
                    anrFileDetails = crashFileListAdapter.fromJson(reader)
                    if (anrFileDetails == null) throw Util.unexpectedNull("anrFileDetails", "anr_file_details", reader)
                    mask0 = mask0 and 1048576.inv()
                }
                21 -> { anrTruncated = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and 2097152.inv() }
                22 -> { appVersion = stringAdapter.fromJson(reader); mask0 = mask0 and 4194304.inv() }
                23 -> { applicationId = stringAdapter.fromJson(reader); mask0 = mask0 and 8388608.inv() }
                24 -> { buildType = stringAdapter.fromJson(reader); mask0 = mask0 and 16777216.inv() }
                25 -> { distribution = stringAdapter.fromJson(reader); mask0 = mask0 and 33554432.inv() }
                26 -> { gitCommit = stringAdapter.fromJson(reader); mask0 = mask0 and 67108864.inv() }
                27 -> { deviceModel = stringAdapter.fromJson(reader); mask0 = mask0 and 134217728.inv() }
                28 -> { osVersion = stringAdapter.fromJson(reader); mask0 = mask0 and 268435456.inv() }
                29 -> { ciRunId = stringAdapter.fromJson(reader); mask0 = mask0 and 536870912.inv() }
                30 -> { nativeSymbolsArtifactId = stringAdapter.fromJson(reader); mask0 = mask0 and 1073741824.inv() }
                // Bit 31 is the sign bit. And-ing with Int.MAX_VALUE clears it, just as inverting
                // 1 shl 31 would, so mask0 reaches exactly 0 once keys 0 through 31 have all been
                // seen.
                31 -> { umengLogDeviceId = stringAdapter.fromJson(reader); mask0 = mask0 and Int.MAX_VALUE }
                // Indices past 31 do not fit in one Int, so keys 32 and 33 use bits 0 and 1 of
                // mask1 instead.
                32 -> { umengLogUserId = stringAdapter.fromJson(reader); mask1 = mask1 and 1.inv() }
                33 -> { machineTokenHash = stringAdapter.fromJson(reader); mask1 = mask1 and 2.inv() }
            }
        }
        reader.endObject()
        // mask0 == 0 means keys 0 to 31 were all seen. mask1 == -4 (all ones minus bits 0 and 1)
        // means keys 32 and 33 were seen. Each non-null property that was seen also passed its
        // null check, so the !! casts below cannot meet a null on this path.
        if (mask0 == 0 && mask1 == -4) {
            // Arguments follow the primary constructor's parameter order, which matches the order
            // of the options list.
            return FeedbackApiClient.DiagnosticExtra(sessionId, feedbackSource, collectDesktopLogs!!, mobileDeviceId, appSessionId, diagnosticSchemaVersion, logTimeRangeStart, logTimeRangeEnd, truncated, categoriesIncluded!!, dateDirsIncluded!!, logFormat, bqlogVersion, decoderRequired!!, nativeCrashIncluded, nativeCrashFilesIncluded!!, nativeCrashFileDetails!!, nativeCrashTruncated, anrIncluded, anrFilesIncluded!!, anrFileDetails!!, anrTruncated, appVersion, applicationId, buildType, distribution, gitCommit, deviceModel, osVersion, ciRunId, nativeSymbolsArtifactId, umengLogDeviceId, umengLogUserId, machineTokenHash)
        }
        // Some properties were absent: the synthetic defaults constructor fills them in from the masks.
        val ctor = constructorRef ?: FeedbackApiClient.DiagnosticExtra::class.java.getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, Boolean::class.javaObjectType, List::class.java, List::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType, List::class.java, List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, List::class.java, List::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The reflective lookup and this call must agree: 34 property values, then mask0 and
        // mask1, then null for the marker parameter. The first call that reaches this path looks
        // the constructor up, and later calls reuse constructorRef.
        return ctor.newInstance(sessionId, feedbackSource, collectDesktopLogs, mobileDeviceId, appSessionId, diagnosticSchemaVersion, logTimeRangeStart, logTimeRangeEnd, truncated, categoriesIncluded, dateDirsIncluded, logFormat, bqlogVersion, decoderRequired, nativeCrashIncluded, nativeCrashFilesIncluded, nativeCrashFileDetails, nativeCrashTruncated, anrIncluded, anrFilesIncluded, anrFileDetails, anrTruncated, appVersion, applicationId, buildType, distribution, gitCommit, deviceModel, osVersion, ciRunId, nativeSymbolsArtifactId, umengLogDeviceId, umengLogUserId, machineTokenHash, mask0, mask1, null)
    }

    /**
     * Volatile, so a constructor stored by one thread is visible to the others. If two first calls
     * race, each looks it up and the later store wins.
     */
    @Volatile
    private var constructorRef: Constructor<FeedbackApiClient.DiagnosticExtra>? = null

    /**
     * A null value throws instead of producing JSON null, as the message says, so callers must use
     * nullSafe() for nullable values. Every key is named whatever its value. Whether null values
     * appear in the output depends on the writer's null handling, and any key dropped there gets
     * its constructor default when read back.
     */
    override fun toJson(writer: JsonWriter, value: FeedbackApiClient.DiagnosticExtra?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("session_id"); stringAdapter.toJson(writer, value.sessionId)
        writer.name("feedback_source"); stringAdapter.toJson(writer, value.feedbackSource)
        writer.name("collect_desktop_logs"); booleanAdapter.toJson(writer, value.collectDesktopLogs)
        writer.name("mobile_device_id"); stringAdapter.toJson(writer, value.mobileDeviceId)
        writer.name("app_session_id"); stringAdapter.toJson(writer, value.appSessionId)
        writer.name("diagnostic_schema_version"); integerAdapter.toJson(writer, value.diagnosticSchemaVersion)
        writer.name("log_time_range_start"); stringAdapter.toJson(writer, value.logTimeRangeStart)
        writer.name("log_time_range_end"); stringAdapter.toJson(writer, value.logTimeRangeEnd)
        writer.name("truncated"); nullableBooleanAdapter.toJson(writer, value.truncated)
        writer.name("categories_included"); stringListAdapter.toJson(writer, value.categoriesIncluded)
        writer.name("date_dirs_included"); stringListAdapter.toJson(writer, value.dateDirsIncluded)
        writer.name("log_format"); stringAdapter.toJson(writer, value.logFormat)
        writer.name("bqlog_version"); stringAdapter.toJson(writer, value.bqLogVersion)
        writer.name("decoder_required"); booleanAdapter.toJson(writer, value.decoderRequired)
        writer.name("native_crash_included"); nullableBooleanAdapter.toJson(writer, value.nativeCrashIncluded)
        writer.name("native_crash_files_included"); stringListAdapter.toJson(writer, value.nativeCrashFilesIncluded)
        writer.name("native_crash_file_details"); crashFileListAdapter.toJson(writer, value.nativeCrashFileDetails)
        writer.name("native_crash_truncated"); nullableBooleanAdapter.toJson(writer, value.nativeCrashTruncated)
        writer.name("anr_included"); nullableBooleanAdapter.toJson(writer, value.anrIncluded)
        writer.name("anr_files_included"); stringListAdapter.toJson(writer, value.anrFilesIncluded)
        writer.name("anr_file_details"); crashFileListAdapter.toJson(writer, value.anrFileDetails)
        writer.name("anr_truncated"); nullableBooleanAdapter.toJson(writer, value.anrTruncated)
        writer.name("app_version"); stringAdapter.toJson(writer, value.appVersion)
        writer.name("application_id"); stringAdapter.toJson(writer, value.applicationId)
        writer.name("build_type"); stringAdapter.toJson(writer, value.buildType)
        writer.name("distribution"); stringAdapter.toJson(writer, value.distribution)
        writer.name("git_commit"); stringAdapter.toJson(writer, value.gitCommit)
        writer.name("device_model"); stringAdapter.toJson(writer, value.deviceModel)
        writer.name("os_version"); stringAdapter.toJson(writer, value.osVersion)
        writer.name("ci_run_id"); stringAdapter.toJson(writer, value.ciRunId)
        writer.name("native_symbols_artifact_id"); stringAdapter.toJson(writer, value.nativeSymbolsArtifactId)
        writer.name("umeng_log_device_id"); stringAdapter.toJson(writer, value.umengLogDeviceId)
        writer.name("umeng_log_user_id"); stringAdapter.toJson(writer, value.umengLogUserId)
        writer.name("machine_token_hash"); stringAdapter.toJson(writer, value.machineTokenHash)
        writer.endObject()
    }

    /**
     * The capacity 55 is exactly the length of the fixed text: 21 characters for
     * "GeneratedJsonAdapter(", 33 for the type name, and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(55) { append("GeneratedJsonAdapter(").append("FeedbackApiClient.DiagnosticExtra").append(')') }
}
