/*
 * Reads and writes a QuotaBlock object with Moshi's streaming API, one key per property. fromJson
 * collects values into locals and tracks the keys it has seen in a bitmask. It then builds the
 * object through the primary constructor when all ten keys appeared, or through Kotlin's
 * default-argument constructor when any was missing; that constructor is looked up by reflection
 * and cached. toJson writes the ten names back in the same order as options.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuotaBlockJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QuotaBlock>() {

    /**
     * Index in this list equals the when case in fromJson and the bit it clears, e.g. "detailUrl"
     * is index 7 and bit 0x80. The snake and camel URL spellings are separate entries.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "used", "remaining", "total", "cap", "percentage", "unit",
        "detail_url", "detailUrl", "available", "status",
    )

    val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "used")
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "unit")
    val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "available")

    /**
     * Cached on the first partial read; a race between threads only repeats the reflective lookup.
     */
    @Volatile var cachedConstructor: Constructor<QuotaBlock>? = null

    override fun fromJson(reader: JsonReader): QuotaBlock {
        var used: Double? = null; var remaining: Double? = null; var total: Double? = null
        var cap: Double? = null; var percentage: Double? = null; var unit: String? = null
        var detailUrlSnake: String? = null; var detailUrlCamel: String? = null
        var available: Boolean? = null; var status: String? = null
        // All bits start set. Bits 0 to 9 are cleared as their keys are read, whether the value is
        // a number, a string or JSON null.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched names return -1 unconsumed, so that branch skips the name and then the
            // whole value, however deeply nested.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { used = doubleAdapter.fromJson(reader); mask0 = mask0 and 0x1.inv() }
                1 -> { remaining = doubleAdapter.fromJson(reader); mask0 = mask0 and 0x2.inv() }
                2 -> { total = doubleAdapter.fromJson(reader); mask0 = mask0 and 0x4.inv() }
                3 -> { cap = doubleAdapter.fromJson(reader); mask0 = mask0 and 0x8.inv() }
                4 -> { percentage = doubleAdapter.fromJson(reader); mask0 = mask0 and 0x10.inv() }
                5 -> { unit = stringAdapter.fromJson(reader); mask0 = mask0 and 0x20.inv() }
                6 -> { detailUrlSnake = stringAdapter.fromJson(reader); mask0 = mask0 and 0x40.inv() }
                7 -> { detailUrlCamel = stringAdapter.fromJson(reader); mask0 = mask0 and 0x80.inv() }
                8 -> { available = booleanAdapter.fromJson(reader); mask0 = mask0 and 0x100.inv() }
                9 -> { status = stringAdapter.fromJson(reader); mask0 = mask0 and 0x200.inv() }
            }
        }
        reader.endObject()

        // Every property was read, so the primary constructor can be used directly.
        if (mask0 == 0xFFFFFC00.toInt()) {
            // 0xFFFFFC00 is -1 with bits 0 to 9 cleared, reached only when all ten keys were seen.
            // Since every default here is null, both paths give equal objects for the same input;
            // the reflective path just costs more.
            return QuotaBlock(used, remaining, total, cap, percentage, unit, detailUrlSnake, detailUrlCamel, available, status)
        }
        // Missing properties take their defaults through the synthetic constructor and the mask.
        val constructor = cachedConstructor ?: QuotaBlock::class.java.getDeclaredConstructor(
            Double::class.javaObjectType, Double::class.javaObjectType,
            Double::class.javaObjectType, Double::class.javaObjectType,
            Double::class.javaObjectType, String::class.java,
            String::class.java, String::class.java,
            Boolean::class.javaObjectType, String::class.java,
            Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { cachedConstructor = it }
        // Arguments are the ten properties in declaration order, then the mask, whose set bits
        // make Kotlin use the declared default, then a null DefaultConstructorMarker. E.g. JSON
        // {"used": 3} leaves mask 0xFFFFFFFE and every other property at its default.
        return constructor.newInstance(used, remaining, total, cap, percentage, unit, detailUrlSnake, detailUrlCamel, available, status, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: QuotaBlock?) {
        // Throws for null; wrapping the adapter with nullSafe() makes it write JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Emits names in options order. The writer drops a null property's name unless
        // serializeNulls is on.
        writer.beginObject()
        writer.name("used")
        doubleAdapter.toJson(writer, value.used)
        writer.name("remaining")
        doubleAdapter.toJson(writer, value.remaining)
        writer.name("total")
        doubleAdapter.toJson(writer, value.total)
        writer.name("cap")
        doubleAdapter.toJson(writer, value.cap)
        writer.name("percentage")
        doubleAdapter.toJson(writer, value.percentage)
        writer.name("unit")
        stringAdapter.toJson(writer, value.unit)
        writer.name("detail_url")
        stringAdapter.toJson(writer, value.detailUrlSnake)
        writer.name("detailUrl")
        stringAdapter.toJson(writer, value.detailUrlCamel)
        writer.name("available")
        booleanAdapter.toJson(writer, value.available)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    /**
     * Capacity 32 equals the result length: 21 + 10 + 1 characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("QuotaBlock").append(')')
    }
}
