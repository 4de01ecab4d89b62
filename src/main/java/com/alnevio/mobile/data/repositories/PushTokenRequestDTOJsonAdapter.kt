/*
 * Converts PushTokenRequestDTO to and from JSON with the keys provider, token and locale, where
 * provider and token must be present and non-null. fromJson records in mask0 whether locale was
 * seen. If it was, the plain constructor runs. If not, the Kotlin synthetic default-argument
 * constructor is called by reflection so locale takes its declared default.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for PushTokenRequestDTO class.
 */
class PushTokenRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PushTokenRequestDTO>() {

    @Volatile
    private var constructorRef: Constructor<PushTokenRequestDTO>? = null

    private val options = JsonReader.Options.of("provider", "token", "locale")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "provider")
    /**
     * Typed as nullable so a JSON null for locale passes through, while provider and token reject
     * null explicitly.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "locale")

    override fun fromJson(reader: JsonReader): PushTokenRequestDTO {
        var provider: String? = null
        var token: String? = null
        var locale: String? = null
        // A set bit tells the synthetic constructor to use that parameter's default value
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider", "provider", reader)
                1 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                2 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 2 records that locale came from the JSON, even with a null
                    // value, so its default must not be applied.
                    mask0 = mask0 and (1 shl 2).inv()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: with a locale key present, mask0 is -1 with bit 2 cleared, equal to (1 shl
        // 2).inv(), so this plain constructor runs. Without the key, mask0 stays -1 and the
        // reflective path below is used.
        if (mask0 == (1 shl 2).inv()) {
            return PushTokenRequestDTO(
                provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
                token = token ?: throw Util.missingProperty("token", "token", reader),
                locale = locale
            )
        }

        val localConstructor: Constructor<PushTokenRequestDTO> = this.constructorRef
            ?: PushTokenRequestDTO::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the DefaultConstructorMarker slot, and bit 2 still set in mask0
        // makes the constructor use locale's default.
        return localConstructor.newInstance(
            provider ?: throw Util.missingProperty("provider", "provider", reader),
            token ?: throw Util.missingProperty("token", "token", reader),
            locale,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushTokenRequestDTO?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("provider")
        stringAdapter.toJson(writer, value.provider)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value.locale)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PushTokenRequestDTO)"
}
