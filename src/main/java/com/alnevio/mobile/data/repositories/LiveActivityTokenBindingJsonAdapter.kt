/*
 * Reads and writes LiveActivityTokenBinding, sharing one non-null string adapter across all three
 * keys. device_id and token_id are required and fail with missingProperty when absent, while
 * owner_user_id is optional. A mask records whether owner_user_id arrived and chooses between the
 * plain constructor and a cached reflective default-arguments constructor that applies the
 * empty-string default.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveActivityTokenBindingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LiveActivityTokenBinding>() {
    private val options: Options = Options.of("owner_user_id", "device_id", "token_id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "ownerUserId")

    @Volatile
    private var cachedConstructor: Constructor<LiveActivityTokenBinding>? = null

    override fun fromJson(reader: JsonReader): LiveActivityTokenBinding {
        reader.beginObject()
        var ownerUserId: String? = null
        var deviceId: String? = null
        var tokenId: String? = null
        // Only bit 0 matters here. It is set to -2 directly rather than and-ed, because
        // owner_user_id is the sole optional field.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null owner_user_id is an error, not a request for the default.
                0 -> {
                    ownerUserId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ownerUserId", "owner_user_id", reader)
                    mask = -2
                }
                1 -> deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                2 -> tokenId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tokenId", "token_id", reader)
            }
        }
        reader.endObject()
        // The mask is -2 only after a non-null owner_user_id was stored, so the cast to String
        // holds.
        if (mask == -2) {
            return LiveActivityTokenBinding(
                ownerUserId as String,
                deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
                tokenId ?: throw Util.missingProperty("tokenId", "token_id", reader)
            )
        }
        // Reached when owner_user_id was absent: the mask stays -1, null is passed for that
        // parameter, and the set bit 0 makes the constructor use "".
        var ctor = cachedConstructor
        if (ctor == null) {
            ctor = LiveActivityTokenBinding::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            cachedConstructor = ctor
        }
        return ctor.newInstance(
            ownerUserId,
            deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
            tokenId ?: throw Util.missingProperty("tokenId", "token_id", reader),
            mask,
            null,
        )
    }

    /**
     * Writes owner_user_id even when it holds the empty default, so a round trip keeps the key.
     */
    override fun toJson(writer: JsonWriter, value_: LiveActivityTokenBinding?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("owner_user_id")
        stringAdapter.toJson(writer, value_.ownerUserId)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("token_id")
        stringAdapter.toJson(writer, value_.tokenId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LiveActivityTokenBinding)"
}
