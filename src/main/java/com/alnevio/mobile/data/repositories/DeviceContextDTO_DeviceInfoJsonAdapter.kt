/*
 * Reads and writes DeviceContextDTO.DeviceInfo as a JSON object with the string keys platform,
 * app_version and os_version, and serves the device field of the DeviceContextDTO adapter. Each
 * key is matched by index, decoded through one shared String adapter and held in a nullable local
 * until the object closes. Construction then requires all three values, so a partial device
 * object, or one with a null value, throws rather than getting defaults.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceContextDTO_DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceContextDTO.DeviceInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("platform", "app_version", "os_version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "platform")

    override fun fromJson(reader: JsonReader): DeviceContextDTO.DeviceInfo? {
        reader.beginObject()
        var platform: String? = null
        var appVersion: String? = null
        var osVersion: String? = null
        while (reader.hasNext()) {
            // selectName returns -1 for any key outside options, such as "build", and that key is
            // then skipped along with its value.
            when (reader.selectName(this.options)) {
                0 -> platform = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                1 -> appVersion = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion", "app_version", reader)
                2 -> osVersion = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion", "os_version", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"platform":"a","app_version":"b"} fails here with missingProperty for
        // osVersion (os_version).
        return DeviceContextDTO.DeviceInfo(platform = platform ?: throw Util.missingProperty("platform", "platform", reader), appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader), osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader))
    }

    override fun toJson(writer: JsonWriter, value: DeviceContextDTO.DeviceInfo?) {
        // Null input throws NullPointerException, so nullSafe() is required to emit JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("platform")
        this.stringAdapter.toJson(writer, value.platform)
        writer.name("app_version")
        this.stringAdapter.toJson(writer, value.appVersion)
        writer.name("os_version")
        this.stringAdapter.toJson(writer, value.osVersion)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(49)
        sb.append("GeneratedJsonAdapter(").append("DeviceContextDTO.DeviceInfo").append(')')
        return sb.toString()
    }
}
