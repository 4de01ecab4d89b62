/*
 * Reads and writes VoiceConversationBindingLookupDTO, a JSON object whose only recognised key is
 * binding. The nested object is passed to the VoiceConversationBindingDTO adapter from Moshi.
 * Because there is one property, the mask is set straight to -2 when binding is seen instead of
 * being cleared bit by bit. If binding is present, even as JSON null, the plain constructor is
 * used; otherwise the reflective defaults constructor supplies the property's default.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

class VoiceConversationBindingLookupDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceConversationBindingLookupDTO>() {
    /**
     * Only index 0 is possible, so every other key takes the -1 branch and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("binding")

    /**
     * This adapter is nullable, so a JSON binding of null is accepted and passed on as null.
     */
    private val bindingAdapter: JsonAdapter<VoiceConversationBindingDTO?> =
        moshi.adapter(VoiceConversationBindingDTO::class.java, emptySet(), "binding")

    /**
     * This is only looked up when binding is absent, then reused for later calls.
     */
    @Volatile
    private var cachedConstructor: Constructor<VoiceConversationBindingLookupDTO>? = null

    override fun fromJson(reader: JsonReader): VoiceConversationBindingLookupDTO {
        reader.beginObject()
        var binding: VoiceConversationBindingDTO? = null
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    binding = bindingAdapter.fromJson(reader)
                    // -2 is -1 with bit 0 cleared; assigning it directly gives the same result as
                    // the masking used for larger classes.
                    mask = -2
                }
            }
        }
        reader.endObject()
        if (mask == -2) {
            return VoiceConversationBindingLookupDTO(binding)
        } else {
            // The binding was absent; the synthetic constructor applies its default.
            val localConstructor = cachedConstructor ?: VoiceConversationBindingLookupDTO::class.java.getDeclaredConstructor(
                VoiceConversationBindingDTO::class.java,
                Integer.TYPE,
                DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }

            // The mask is still -1 here, so bit 0 is set and the constructor ignores the null
            // binding argument in favour of its default.
            return localConstructor.newInstance(
                binding,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: VoiceConversationBindingLookupDTO?,
    ) {
        // The parameter is nullable only to match JsonAdapter; a null input is always an error
        // here.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("binding")
        bindingAdapter.toJson(writer, value.binding)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(VoiceConversationBindingLookupDTO)"
}
