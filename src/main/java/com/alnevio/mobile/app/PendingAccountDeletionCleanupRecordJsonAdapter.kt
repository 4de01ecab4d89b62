/*
 * Reads and writes PendingAccountDeletionCleanupRecord as a JSON object with Moshi. fromJson
 * matches each key against one Options table, hands the value to a per-type adapter, and tracks in
 * a bit mask which defaulted properties appeared. When all six defaulted properties are present,
 * it calls the primary constructor. Otherwise it calls the Kotlin default-arguments constructor,
 * found by reflection and cached, passing the mask so that absent properties get their declared
 * defaults. toJson writes all seven properties in declaration order.
 */
package com.alnevio.mobile.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PendingAccountDeletionCleanupRecordJsonAdapter(moshi: Moshi) : JsonAdapter<PendingAccountDeletionCleanupRecord>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("version", "userId", "failedStages", "cutoffTimeMillis", "diagnosticLogPaths", "fileScopeHash", "missingScopeDiagnosticLogged"))

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet<Annotation>(), "version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "userId")

    /**
     * Shared by failedStages and diagnosticLogPaths.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(kotlin.collections.List::class.java, String::class.java), emptySet<Annotation>(), "failedStages")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet<Annotation>(), "cutoffTimeMillis")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "fileScopeHash")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet<Annotation>(), "missingScopeDiagnosticLogged")

    /**
     * Filled on the first fromJson call that needs defaults, then reused.
     */
    @Volatile
    private var constructorCache: Constructor<PendingAccountDeletionCleanupRecord>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PendingAccountDeletionCleanupRecord)"

    override fun fromJson(reader: JsonReader): PendingAccountDeletionCleanupRecord? {
        // These are placeholders only. For a property absent from the JSON, its mask bit stays set
        // and the constructor uses the declared default instead; for example, version becomes 4,
        // not 0.
        var version: Int? = 0
        var userId: String? = null
        var failedStages: List<String>? = null
        var cutoffTimeMillis: Long? = 0L
        var diagnosticLogPaths: List<String>? = null
        var fileScopeHash: String? = null
        var missingScopeDiagnosticLogged: Boolean? = false
        reader.beginObject()
        // Starts with every bit set. Bits 0, 2, 3, 4, 5 and 6 match the defaulted parameters by
        // position and are cleared when that key is read. userId, at bit 1, has no default, so its
        // bit is never cleared.
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    version = intAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null property throws instead of falling back
                    // to the default.
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // If a key appears more than once, the last value read wins.
                    userId = stringAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull("userId", "userId", reader)
                    }
                }
                2 -> {
                    failedStages = stringListAdapter.fromJson(reader)
                    if (failedStages == null) {
                        throw Util.unexpectedNull("failedStages", "failedStages", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    cutoffTimeMillis = longAdapter.fromJson(reader)
                    if (cutoffTimeMillis == null) {
                        throw Util.unexpectedNull("cutoffTimeMillis", "cutoffTimeMillis", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    diagnosticLogPaths = stringListAdapter.fromJson(reader)
                    if (diagnosticLogPaths == null) {
                        throw Util.unexpectedNull("diagnosticLogPaths", "diagnosticLogPaths", reader)
                    }
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    // null is accepted here and still clears the bit, so an explicit null is kept
                    // as given.
                    fileScopeHash = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    missingScopeDiagnosticLogged = booleanAdapter.fromJson(reader)
                    if (missingScopeDiagnosticLogged == null) {
                        throw Util.unexpectedNull("missingScopeDiagnosticLogged", "missingScopeDiagnosticLogged", reader)
                    }
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // -126 is -1 with bits 0, 2, 3, 4, 5 and 6 cleared (-1 - 125). It means every defaulted
        // property was read, so none of the casts below can meet a placeholder null.
        if (mask0 == -126) {
            val requiredUserId = userId ?: throw Util.missingProperty("userId", "userId", reader)
            return PendingAccountDeletionCleanupRecord(version as Int, requiredUserId, failedStages as List<String>, cutoffTimeMillis as Long, diagnosticLogPaths as List<String>, fileScopeHash, missingScopeDiagnosticLogged as Boolean)
        }
        var constructor = constructorCache
        if (constructor == null) {
            // The synthetic constructor takes the seven properties, then the int mask and a
            // DefaultConstructorMarker slot.
            constructor = PendingAccountDeletionCleanupRecord::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, kotlin.collections.List::class.java, Long::class.javaPrimitiveType, kotlin.collections.List::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorCache = constructor
        }
        // userId is checked again on this path. For example, {"version":2} leaves mask0 at -2,
        // reaches this line, and fails because userId is absent.
        val requiredUserId = userId ?: throw Util.missingProperty("userId", "userId", reader)
        // The mask tells the constructor which arguments to replace. For {"userId":"u"}, mask0 is
        // still -1, so all six defaulted properties take their declared values; the trailing null
        // fills the marker slot.
        return constructor.newInstance(version, requiredUserId, failedStages, cutoffTimeMillis, diagnosticLogPaths, fileScopeHash, missingScopeDiagnosticLogged, Integer.valueOf(mask0), null)
    }

    override fun toJson(writer: JsonWriter, value: PendingAccountDeletionCleanupRecord?) {
        if (value == null) {
            // To write a null record, wrap this adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("failedStages")
        stringListAdapter.toJson(writer, value.failedStages)
        writer.name("cutoffTimeMillis")
        longAdapter.toJson(writer, value.cutoffTimeMillis)
        writer.name("diagnosticLogPaths")
        stringListAdapter.toJson(writer, value.diagnosticLogPaths)
        writer.name("fileScopeHash")
        nullableStringAdapter.toJson(writer, value.fileScopeHash)
        writer.name("missingScopeDiagnosticLogged")
        booleanAdapter.toJson(writer, value.missingScopeDiagnosticLogged)
        writer.endObject()
    }
}
