/*
 * Moshi adapter for VoiceHistoryContentDTO. fromJson collects type and text from the object; text
 * is required, and type falls back to its default when absent. toJson writes both keys. A one-bit
 * mask records whether type was read and chooses between the direct constructor and a cached
 * reflective defaults constructor.
 */
package com.alnevio.mobile.data.realtimevoice

class VoiceHistoryContentDTOJsonAdapter(
    moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<VoiceHistoryContentDTO>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("type", "text")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "type")

    /**
     * Capacity 44 is the exact length of the result: 21 for the prefix, 22 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): kotlin.String = buildString(44) {
            append("GeneratedJsonAdapter(").append("VoiceHistoryContentDTO").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): VoiceHistoryContentDTO {
        var type: kotlin.String? = null
        var text: kotlin.String? = null
        // Bit 0 stands for type, the only defaulted parameter, and stays set until a non-null type
        // is read.
        var `_mask0` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val _v = stringAdapter.fromJson(reader)
                    if (_v == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("type", "type", reader)
                    }
                    type = _v
                    `_mask0` = `_mask0` and 0xfffffffe.toInt()
                }
                1 -> {
                    val _v = stringAdapter.fromJson(reader)
                    if (_v == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("text", "text", reader)
                    }
                    text = _v
                }
            }
        }
        reader.endObject()
        // Equal only when type was read, so type is non-null here and the cast cannot fail; an
        // object like {"text":"hi"} leaves the mask at -1 and goes to the defaults constructor.
        if (`_mask0` == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return VoiceHistoryContentDTO(
                type = type as kotlin.String,
                text = text ?: throw com.squareup.moshi.internal.Util.missingProperty("text", "text", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: java.lang.reflect.Constructor<VoiceHistoryContentDTO> = this.constructorRef ?: VoiceHistoryContentDTO::class.java.getDeclaredConstructor(kotlin.String::class.java, kotlin.String::class.java,
                Integer.TYPE, com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // With bit 0 set, the defaults constructor ignores the null type passed here and uses
            // "text"; a missing text still throws missingProperty.
            return localConstructor.newInstance(
                type,
                text ?: throw com.squareup.moshi.internal.Util.missingProperty("text", "text", reader),
                `_mask0`,
                null
            )
        }
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: VoiceHistoryContentDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    /**
     * Cached after the first lookup of the defaults constructor and shared across calls.
     */
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<VoiceHistoryContentDTO>? = null
}
