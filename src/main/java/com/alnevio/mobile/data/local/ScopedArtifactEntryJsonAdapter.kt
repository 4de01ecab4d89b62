/*
 * Reads and writes ScopedArtifactEntry as a flat JSON object with thirteen named keys. fromJson
 * matches each key against options, fills local variables and records in a bit mask which of the
 * five optional fields appeared. If all five appeared it calls the plain constructor; otherwise it
 * calls Kotlin's synthetic default-argument constructor, found by reflection and cached in
 * constructorRef. toJson writes the same thirteen keys in a fixed order, and lastError is neither
 * read nor written, so every parsed entry has it null.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScopedArtifactEntryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScopedArtifactEntry>() {

    /**
     * The index of each name here is its case number in fromJson's when, so inserting or
     * reordering names means renumbering the cases. lastError is not listed, so a lastError key in
     * JSON is skipped as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sessionID",
        "sourcePath",
        "filename",
        "mimeType",
        "fileName",
        "sizeBytes",
        "contentDigest",
        "versionKind",
        "versionPrimaryValue",
        "versionSecondaryValue",
        "validatedAtMillis",
        "lastAccessedAtMillis",
        "artifactID"
    )

    /**
     * One adapter serves all five required string fields, and each use in fromJson throws on a
     * null result.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sessionID"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        java.lang.Long.TYPE,
        emptySet(),
        "sizeBytes"
    )

    /**
     * Shared by all five optional string fields; a JSON null is kept as a null property value.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "contentDigest"
    )

    @Volatile
    private var constructorRef: Constructor<ScopedArtifactEntry>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ScopedArtifactEntry)"

    override fun fromJson(reader: JsonReader): ScopedArtifactEntry {
        reader.beginObject()

        var sessionID: String? = null
        var sourcePath: String? = null
        var filename: String? = null
        var mimeType: String? = null
        var fileName: String? = null
        var sizeBytes: Long? = null
        var contentDigest: String? = null
        var versionKind: String? = null
        var versionPrimaryValue: String? = null
        var versionSecondaryValue: String? = null
        var validatedAtMillis: Long? = null
        var lastAccessedAtMillis: Long? = null
        var artifactID: String? = null
        // Each optional property read clears its bit
        var mask = -1

        // Keys may arrive in any order, and a repeated key simply overwrites the earlier value.
        // Because the mask starts with all bits set, an optional key that never appears keeps its
        // default bit.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A required field present as JSON null fails here with unexpectedNull; a
                    // required field that is absent fails only after the loop, with
                    // missingProperty.
                    sessionID = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sessionID", "sessionID", reader)
                }
                1 -> {
                    sourcePath = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sourcePath", "sourcePath", reader)
                }
                2 -> {
                    filename = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("filename", "filename", reader)
                }
                3 -> {
                    mimeType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mimeType", "mimeType", reader)
                }
                4 -> {
                    fileName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fileName", "fileName", reader)
                }
                5 -> {
                    sizeBytes = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sizeBytes", "sizeBytes", reader)
                }
                6 -> {
                    // -65 is ~64, which clears bit 6, the constructor parameter index of
                    // contentDigest; the other optional cases clear bits 7, 8, 9 and 12 the same
                    // way. The bit is cleared even for an explicit JSON null, which then gives
                    // null, just like the default.
                    mask = mask and -65
                    contentDigest = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    mask = mask and -129
                    versionKind = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    mask = mask and -257
                    versionPrimaryValue = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    mask = mask and -513
                    versionSecondaryValue = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    validatedAtMillis = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("validatedAtMillis", "validatedAtMillis", reader)
                }
                11 -> {
                    lastAccessedAtMillis = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastAccessedAtMillis", "lastAccessedAtMillis", reader)
                }
                12 -> {
                    // artifactID is parameter 12, so its bit is 4096 and the mask is -4097.
                    // lastError at index 13 has no case, so its bit is never cleared.
                    mask = mask and -4097
                    artifactID = nullableStringAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()

        // All optional properties were present, so no defaults are needed
        if (mask == -5057) {
            // -5057 equals -1 with bits 6, 7, 8, 9 and 12 cleared (64+128+256+512+4096 = 5056).
            // For example, an object lacking only versionSecondaryValue leaves bit 9 set, gives
            // -4545 and takes the reflective path. lastError is omitted here and takes its
            // default.
            return ScopedArtifactEntry(
                sessionID ?: throw Util.missingProperty("sessionID", "sessionID", reader),
                sourcePath ?: throw Util.missingProperty("sourcePath", "sourcePath", reader),
                filename ?: throw Util.missingProperty("filename", "filename", reader),
                mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader),
                fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
                sizeBytes ?: throw Util.missingProperty("sizeBytes", "sizeBytes", reader),
                contentDigest,
                versionKind,
                versionPrimaryValue,
                versionSecondaryValue,
                validatedAtMillis ?: throw Util.missingProperty("validatedAtMillis", "validatedAtMillis", reader),
                lastAccessedAtMillis
                    ?: throw Util.missingProperty("lastAccessedAtMillis", "lastAccessedAtMillis", reader),
                artifactID
            )
        }

        // Otherwise use the synthetic constructor that fills in the defaults
        val constructorRef = this.constructorRef
            ?: ScopedArtifactEntry::class.java.getDeclaredConstructor(
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.Long.TYPE,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.Long.TYPE,
                java.lang.Long.TYPE,
                java.lang.String::class.java,
                java.lang.String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The arguments match the reflective signature: thirteen values, null for lastError, the
        // mask, and null for the marker. Required fields are checked first, so a missing one
        // throws missingProperty before the call. Any parameter whose bit is still set gets its
        // default, which is null for lastError and for each unread optional field.
        return constructorRef.newInstance(
            sessionID ?: throw Util.missingProperty("sessionID", "sessionID", reader),
            sourcePath ?: throw Util.missingProperty("sourcePath", "sourcePath", reader),
            filename ?: throw Util.missingProperty("filename", "filename", reader),
            mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader),
            fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
            sizeBytes ?: throw Util.missingProperty("sizeBytes", "sizeBytes", reader),
            contentDigest,
            versionKind,
            versionPrimaryValue,
            versionSecondaryValue,
            validatedAtMillis ?: throw Util.missingProperty("validatedAtMillis", "validatedAtMillis", reader),
            lastAccessedAtMillis
                ?: throw Util.missingProperty("lastAccessedAtMillis", "lastAccessedAtMillis", reader),
            artifactID,
            null,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ScopedArtifactEntry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in options order. Null optional values pass through
        // nullableStringAdapter, and whether such a key then appears depends on the writer's
        // serializeNulls setting. lastError is never written, so it does not survive a
        // write-then-read round trip.
        writer.beginObject()
        writer.name("sessionID")
        stringAdapter.toJson(writer, value.sessionID)
        writer.name("sourcePath")
        stringAdapter.toJson(writer, value.sourcePath)
        writer.name("filename")
        stringAdapter.toJson(writer, value.filename)
        writer.name("mimeType")
        stringAdapter.toJson(writer, value.mimeType)
        writer.name("fileName")
        stringAdapter.toJson(writer, value.fileName)
        writer.name("sizeBytes")
        longAdapter.toJson(writer, value.sizeBytes)
        writer.name("contentDigest")
        nullableStringAdapter.toJson(writer, value.contentDigest)
        writer.name("versionKind")
        nullableStringAdapter.toJson(writer, value.versionKind)
        writer.name("versionPrimaryValue")
        nullableStringAdapter.toJson(writer, value.versionPrimaryValue)
        writer.name("versionSecondaryValue")
        nullableStringAdapter.toJson(writer, value.versionSecondaryValue)
        writer.name("validatedAtMillis")
        longAdapter.toJson(writer, value.validatedAtMillis)
        writer.name("lastAccessedAtMillis")
        longAdapter.toJson(writer, value.lastAccessedAtMillis)
        writer.name("artifactID")
        nullableStringAdapter.toJson(writer, value.artifactID)
        writer.endObject()
    }
}
