/*
 * Converts DeviceContextDTO to and from a JSON object that holds three strings and a nested device
 * object. One string delegate reads and writes local_time, timezone and locale. The device value
 * goes to the Moshi adapter for DeviceInfo, so parse errors inside the nested object come from
 * that adapter. All four fields must be present and non-null on read, unknown keys are dropped,
 * and output order is local_time, timezone, locale, device.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceContextDTOJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceContextDTO>() {
    /**
     * Each index in this table must match its branch in the when block of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("local_time", "timezone", "locale", "device")

    /**
     * All three string fields share this delegate because they need identical handling.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "localTime")

    private val deviceInfoAdapter: JsonAdapter<DeviceContextDTO.DeviceInfo> = moshi.adapter(DeviceContextDTO.DeviceInfo::class.java, emptySet(), "device")

    override fun fromJson(reader: JsonReader): DeviceContextDTO? {
        reader.beginObject()
        var localTime: String? = null
        var timezone: String? = null
        var locale: String? = null
        var device: DeviceContextDTO.DeviceInfo? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> localTime = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localTime", "local_time", reader)
                1 -> timezone = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone", "timezone", reader)
                2 -> locale = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale", "locale", reader)
                // The DeviceInfo adapter reads the whole nested object before this loop moves on
                // to the next key.
                3 -> device = this.deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so when several keys are missing the error names
        // local_time first.
        return DeviceContextDTO(localTime = localTime ?: throw Util.missingProperty("localTime", "local_time", reader), timezone = timezone ?: throw Util.missingProperty("timezone", "timezone", reader), locale = locale ?: throw Util.missingProperty("locale", "locale", reader), device = device ?: throw Util.missingProperty("device", "device", reader))
    }

    override fun toJson(writer: JsonWriter, value: DeviceContextDTO?) {
        // This throws instead of writing null, so wrap it with nullSafe() wherever the DTO may be
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("local_time")
        this.stringAdapter.toJson(writer, value.localTime)
        writer.name("timezone")
        this.stringAdapter.toJson(writer, value.timezone)
        writer.name("locale")
        this.stringAdapter.toJson(writer, value.locale)
        writer.name("device")
        this.deviceInfoAdapter.toJson(writer, value.device)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("DeviceContextDTO").append(')')
        return sb.toString()
    }
}
