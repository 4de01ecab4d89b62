/*
 * Converts PushTokenResponseDTO to and from JSON keyed id, user_id, mobile_device_id, provider and
 * token. Only id is required, and none of the five may be an explicit JSON null. Each optional key
 * that is read clears its bit in mask0. The plain constructor runs only when all four were read;
 * otherwise the cached synthetic constructor fills defaults. toJson writes all five keys in fixed
 * order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for PushTokenResponseDTO class.
 */
class PushTokenResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PushTokenResponseDTO>() {

    @Volatile
    private var constructorRef: Constructor<PushTokenResponseDTO>? = null

    private val options = JsonReader.Options.of("id", "user_id", "mobile_device_id", "provider", "token")
    /**
     * One String adapter serves all five fields, since each is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): PushTokenResponseDTO {
        var id: String? = null
        var userId: String? = null
        var mobileDeviceId: String? = null
        var provider: String? = null
        var token: String? = null
        // A set bit tells the synthetic constructor to use that parameter's default value
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                    // Bit n matches the zero-based parameter position, so user_id, the second
                    // parameter, clears bit 1. id at position 0 has no default and never touches
                    // the mask.
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    mobileDeviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileDeviceId", "mobile_device_id", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider", "provider", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0b11110.inv() is -1 with bits 1 to 4 cleared, which is reached only when all four
        // optional keys were read; bit 0 stays set.
        if (mask0 == 0b11110.inv()) {
            // The casts cannot fail here because each cleared bit means that field was assigned a
            // non-null string.
            return PushTokenResponseDTO(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                userId = userId as String,
                mobileDeviceId = mobileDeviceId as String,
                provider = provider as String,
                token = token as String
            )
        }

        val localConstructor: Constructor<PushTokenResponseDTO> = this.constructorRef
            ?: PushTokenResponseDTO::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: JSON with only id and token leaves mask0 as -1 with bit 4 cleared. Bits 1 to 3
        // stay set, so userId, mobileDeviceId and provider, passed as null, become empty strings
        // inside the constructor.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            userId,
            mobileDeviceId,
            provider,
            token,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushTokenResponseDTO?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("mobile_device_id")
        stringAdapter.toJson(writer, value.mobileDeviceId)
        writer.name("provider")
        stringAdapter.toJson(writer, value.provider)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PushTokenResponseDTO)"
}
