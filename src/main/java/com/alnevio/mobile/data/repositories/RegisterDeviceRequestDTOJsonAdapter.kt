/*
 * Reads and writes RegisterDeviceRequestDTO JSON in the Moshi codegen form, with one String
 * adapter for all three fields. Unknown keys are skipped. A null value throws as soon as it is
 * read, and an absent key throws after the object ends.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class RegisterDeviceRequestDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<RegisterDeviceRequestDTO>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("mobile_device_id", "platform", "device_name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "mobileDeviceId",
    )

    override fun fromJson(reader: JsonReader): RegisterDeviceRequestDTO {
        reader.beginObject()
        var mobileDeviceId: String? = null
        var platform: String? = null
        var deviceName: String? = null
        while (reader.hasNext()) {
            // Indexes follow the options order: 0 is mobile_device_id, 1 is platform, 2 is
            // device_name.
            when (reader.selectName(options)) {
                0 -> mobileDeviceId = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("mobileDeviceId", "mobile_device_id", reader)
                1 -> platform = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("platform", "platform", reader)
                2 -> deviceName = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("deviceName", "device_name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in declaration order, so the error names the first absent one;
        // without mobile_device_id and device_name, mobile_device_id is reported.
        return RegisterDeviceRequestDTO(
            mobileDeviceId = mobileDeviceId
                ?: throw missingProperty("mobileDeviceId", "mobile_device_id", reader),
            platform = platform
                ?: throw missingProperty("platform", "platform", reader),
            deviceName = deviceName
                ?: throw missingProperty("deviceName", "device_name", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: RegisterDeviceRequestDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, in the same order as options.
        writer.beginObject()
        writer.name("mobile_device_id")
        stringAdapter.toJson(writer, value.mobileDeviceId)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("device_name")
        stringAdapter.toJson(writer, value.deviceName)
        writer.endObject()
    }

    /**
     * 46 is the exact length of GeneratedJsonAdapter(RegisterDeviceRequestDTO).
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("RegisterDeviceRequestDTO").append(')')
    }
}
