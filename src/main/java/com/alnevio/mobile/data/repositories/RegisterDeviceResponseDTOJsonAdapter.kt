/*
 * Reads and writes RegisterDeviceResponseDTO JSON in the Moshi codegen form. fromJson tracks in a
 * bit mask which defaulted fields appeared. If all did, it calls the primary constructor.
 * Otherwise it calls Kotlin's synthetic defaults constructor, found by reflection and cached,
 * which fills in the missing fields.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class RegisterDeviceResponseDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<RegisterDeviceResponseDTO>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("user_id", "mobile_device_id", "platform", "device_name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "userId",
    )

    @Volatile
    private var constructorRef: Constructor<RegisterDeviceResponseDTO>? = null

    override fun fromJson(reader: JsonReader): RegisterDeviceResponseDTO {
        reader.beginObject()
        var userId: String? = null
        var mobileDeviceId: String? = null
        var platform: String? = null
        var deviceName: String? = null
        // Every bit starts set, and reading a defaulted field clears its bit: 1 for user_id, 4 for
        // platform, 8 for device_name. Bit 2 is never cleared, as mobile_device_id has no default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    userId = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("userId", "user_id", reader)
                    mask = mask and 1.inv()
                }
                1 -> mobileDeviceId = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("mobileDeviceId", "mobile_device_id", reader)
                2 -> {
                    platform = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("platform", "platform", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    deviceName = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("deviceName", "device_name", reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every parameter with a default was present, so the primary constructor is used.
        if (mask == -14) {
            return RegisterDeviceResponseDTO(
                userId = userId as String,
                mobileDeviceId = mobileDeviceId
                    ?: throw missingProperty("mobileDeviceId", "mobile_device_id", reader),
                platform = platform as String,
                deviceName = deviceName as String,
            )
        } else {
            // Takes the four values, the mask and a marker argument; each bit still set makes it
            // use that parameter's default.
            val ctor = constructorRef ?: RegisterDeviceResponseDTO::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // With only mobile_device_id present, mask stays -1, so userId, platform and
            // deviceName become empty strings and the nulls passed for them are ignored.
            return ctor.newInstance(
                userId,
                mobileDeviceId ?: throw missingProperty("mobileDeviceId", "mobile_device_id", reader),
                platform,
                deviceName,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RegisterDeviceResponseDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four fields are non-null, so every key is always written.
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("mobile_device_id")
        stringAdapter.toJson(writer, value.mobileDeviceId)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("device_name")
        stringAdapter.toJson(writer, value.deviceName)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("RegisterDeviceResponseDTO").append(')')
    }
}
