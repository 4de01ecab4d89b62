/*
 * Converts UsageActivityListDataDTO to and from JSON with Moshi. fromJson reads the activities
 * list, decoding each element as a UsageActivityDTO, and reads the queryAt number, noting in mask0
 * which keys appeared. Both properties have defaults. Unless both keys appear, the reflective
 * default-arguments constructor, cached in constructorCache, builds the result.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * @JsonClass(generateAdapter = true) generated class for handling [UsageActivityListDataDTO] JSON conversions.
 */
internal class UsageActivityListDataDTOJsonAdapter(moshi: Moshi) : JsonAdapter<UsageActivityListDataDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("activities", "queryAt")

    /**
     * Parameterized List<UsageActivityDTO> type, so Moshi's collection adapter decodes each
     * element as a UsageActivityDTO.
     */
    private val activitiesAdapter: JsonAdapter<List<UsageActivityDTO>?> = moshi.adapter(Types.newParameterizedType(List::class.java, UsageActivityDTO::class.java), emptySet(), "activities")

    private val queryAtAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "queryAt")

    @Volatile
    private var constructorCache: Constructor<UsageActivityListDataDTO>? = null

    override fun fromJson(reader: JsonReader): UsageActivityListDataDTO {
        reader.beginObject()
        var activities: List<UsageActivityDTO>? = null
        var queryAt: Double? = null
        // Bit 0 stands for activities and bit 1 for queryAt, and a present key clears its bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    activities = activitiesAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    queryAt = queryAtAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means both bits were cleared (-1 and -2 and -3). With only activities present mask0
        // is -2, so bit 1 stays set and the constructor below defaults queryAt to null.
        return if (mask0 == -4) UsageActivityListDataDTO(activities, queryAt) else {
            // Synthetic constructor signature is List, Double, int bitmask, marker. It is looked
            // up once and then cached.
            val localConstructor = constructorCache ?:
                UsageActivityListDataDTO::class.java.getDeclaredConstructor(java.util.List::class.java,
                    java.lang.Double::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorCache = it }
            localConstructor.newInstance(activities, queryAt, mask0, null)
        }
    }

    /**
     * Throws on a null DTO. Both keys always go to the writer, with the list encoded element by
     * element as UsageActivityDTO objects.
     */
    override fun toJson(writer: JsonWriter, value: UsageActivityListDataDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activities")
        activitiesAdapter.toJson(writer, value.activities)
        writer.name("queryAt")
        queryAtAdapter.toJson(writer, value.queryAt)
        writer.endObject()
    }

    /**
     * The label is exactly 46 characters.
     */
    override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(UsageActivityListDataDTO)") }
}
