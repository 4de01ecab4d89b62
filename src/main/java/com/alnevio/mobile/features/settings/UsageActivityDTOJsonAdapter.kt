/*
 * Converts UsageActivityDTO to and from JSON objects with Moshi by reading each key into a local
 * and then building the DTO. fromJson matches each key against the options table, whose order
 * fixes the numeric cases in the when. It records in mask0 which defaulted properties were
 * present. If all of them were present it calls the normal constructor; otherwise it calls the
 * Kotlin default-arguments constructor through reflection, cached in constructorCache. toJson
 * writes all seventeen keys in the same order as the options table.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * @JsonClass(generateAdapter = true) generated class for handling [UsageActivityDTO] JSON conversions.
 */
internal class UsageActivityDTOJsonAdapter(moshi: Moshi) : JsonAdapter<UsageActivityDTO>() {
    /**
     * Key names in positional order. selectName returns the index in this list, so the 0..16 cases
     * in fromJson depend on this exact order. "activityId" is the wire name of activityID.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "activityId", "modelName", "tag", "tagStyle", "limit", "used", "remaining", "resetAt", "resetStrategy", "serverTimezone", "description", "statusText", "eligible", "ineligibleReason", "activityEndAt", "detailUrl")

    /**
     * One nullable String adapter serves all eleven string properties. The last argument is only
     * the property name Moshi reports in lookup errors.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Uses the boxed Double type (javaObjectType) so that numbers map to a nullable Double. Shared
     * by limit, used, remaining, resetAt and activityEndAt.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "limit")

    /**
     * Boxed Boolean adapter, used only for eligible.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "eligible")

    @Volatile
    private var constructorCache: Constructor<UsageActivityDTO>? = null

    override fun fromJson(reader: JsonReader): UsageActivityDTO {
        reader.beginObject()
        var type: String? = null
        var activityID: String? = null
        var modelName: String? = null
        var tag: String? = null
        var tagStyle: String? = null
        var limit: Double? = null
        var used: Double? = null
        var remaining: Double? = null
        var resetAt: Double? = null
        var resetStrategy: String? = null
        var serverTimezone: String? = null
        var description: String? = null
        var statusText: String? = null
        var eligible: Boolean? = null
        var ineligibleReason: String? = null
        var activityEndAt: Double? = null
        var detailUrl: String? = null
        // Starts with all bits set. Each present defaulted key clears its bit (bit n for options
        // index n), and any bit still set tells the default constructor to substitute that
        // parameter's default. type and activityID have no default and never touch the mask.
        var mask0 = -1
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an absent key leaves its local at
            // null.
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> activityID = stringAdapter.fromJson(reader)
                2 -> {
                    modelName = stringAdapter.fromJson(reader)
                    // -5 is ~4, which clears bit 2 for options index 2. Each later case clears bit
                    // n with -(2^n + 1); for example, index 5 uses -33.
                    mask0 = mask0 and -5
                }
                3 -> {
                    tag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    tagStyle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    limit = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    used = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and -65
                }
                7 -> {
                    remaining = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and -129
                }
                8 -> {
                    resetAt = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and -257
                }
                9 -> {
                    resetStrategy = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -513
                }
                10 -> {
                    serverTimezone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -1025
                }
                11 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -2049
                }
                12 -> {
                    statusText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -4097
                }
                13 -> {
                    eligible = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and -8193
                }
                14 -> {
                    ineligibleReason = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -16385
                }
                15 -> {
                    activityEndAt = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and -32769
                }
                16 -> {
                    detailUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -65537
                }
                -1 -> {
                    // For an unknown key selectName leaves the name unread, so both the name and
                    // its value are skipped to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. It must follow the loop, because hasNext turns false only at
        // the end of the object.
        reader.endObject()
        // -131069 is -1 with bits 2 through 16 cleared (2^17 - 4 = 131068), meaning all fifteen
        // defaulted keys appeared and the plain constructor is enough. For example, an object with
        // only type, activityId and limit leaves mask0 at -33 and takes the reflective path.
        return if (mask0 == -131069) UsageActivityDTO(type, activityID, modelName, tag,
            tagStyle, limit, used, remaining, resetAt, resetStrategy, serverTimezone, description, statusText,
            eligible, ineligibleReason, activityEndAt, detailUrl) else {
            // Signature of the synthetic constructor: the seventeen properties in declaration
            // order, followed by an int bitmask and a marker parameter.
            val localConstructor = constructorCache ?:
                UsageActivityDTO::class.java.getDeclaredConstructor(java.lang.String::class.java,
                    java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java,
                    java.lang.String::class.java, java.lang.Double::class.java, java.lang.Double::class.java,
                    java.lang.Double::class.java, java.lang.Double::class.java, java.lang.String::class.java,
                    java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java,
                    java.lang.Boolean::class.java, java.lang.String::class.java, java.lang.Double::class.java,
                    java.lang.String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorCache = it }
            // Passes mask0 as the bitmask and null for the marker. For each set bit the
            // constructor fills that parameter with its default, which is null for every property
            // here.
            localConstructor.newInstance(type, activityID, modelName, tag, tagStyle, limit, used, remaining,
                resetAt, resetStrategy, serverTimezone, description, statusText, eligible, ineligibleReason,
                activityEndAt, detailUrl, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: UsageActivityDTO?) {
        // Accepts non-null values only, so callers that may write a null DTO must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written under its wire key even when it is null. Whether a null then
        // appears in the output depends on the writer's null handling.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("activityId")
        stringAdapter.toJson(writer, value.activityID)
        writer.name("modelName")
        stringAdapter.toJson(writer, value.modelName)
        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)
        writer.name("tagStyle")
        stringAdapter.toJson(writer, value.tagStyle)
        writer.name("limit")
        doubleAdapter.toJson(writer, value.limit)
        writer.name("used")
        doubleAdapter.toJson(writer, value.used)
        writer.name("remaining")
        doubleAdapter.toJson(writer, value.remaining)
        writer.name("resetAt")
        doubleAdapter.toJson(writer, value.resetAt)
        writer.name("resetStrategy")
        stringAdapter.toJson(writer, value.resetStrategy)
        writer.name("serverTimezone")
        stringAdapter.toJson(writer, value.serverTimezone)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("statusText")
        stringAdapter.toJson(writer, value.statusText)
        writer.name("eligible")
        booleanAdapter.toJson(writer, value.eligible)
        writer.name("ineligibleReason")
        stringAdapter.toJson(writer, value.ineligibleReason)
        writer.name("activityEndAt")
        doubleAdapter.toJson(writer, value.activityEndAt)
        writer.name("detailUrl")
        stringAdapter.toJson(writer, value.detailUrl)
        writer.endObject()
    }

    /**
     * Fixed label for debugging; 38 is exactly its length.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(UsageActivityDTO)") }
}
