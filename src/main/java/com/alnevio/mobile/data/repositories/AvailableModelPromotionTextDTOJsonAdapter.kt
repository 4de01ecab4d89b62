/*
 * Reads and writes AvailableModelPromotionTextDTO as a JSON object with en and zh keys, skipping
 * any other key. fromJson clears one mask bit for each key it finds. If both keys appeared it
 * calls the constructor directly; otherwise the cached default-arguments constructor fills the
 * missing side with its default, which is null. toJson always writes both names and rejects a null
 * value.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AvailableModelPromotionTextDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AvailableModelPromotionTextDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("en", "zh")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "en",
        )
    /**
     * Stored after the first object that is missing a key. Because it is volatile, other threads
     * see the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<AvailableModelPromotionTextDTO>? = null

    @Override
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): AvailableModelPromotionTextDTO {
        // Example: an object holding only en clears bit 0 and leaves 0xfffffffe. That is not the
        // both-present value 0xfffffffc, so the default-arguments branch runs with zh defaulted to
        // null.
        var mask0 = -1
        reader.beginObject()
        var en: String? = null
        var zh: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    en = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    zh = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both defaults are null, so a missing key and an explicit JSON null yield the same
        // object.
        return if (mask0 == 0xfffffffc.toInt()) {
            AvailableModelPromotionTextDTO(
                en = en,
                zh = zh,
            )
        } else {
            val constructorRef =
                this.constructorRef ?: AvailableModelPromotionTextDTO::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            val newInstance =
                constructorRef.newInstance(
                    en,
                    zh,
                    mask0,
                    null,
                )
            newInstance
        }
    }

    @Override
    override fun toJson(
        writer: JsonWriter,
        value_: AvailableModelPromotionTextDTO?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("en")
        stringAdapter.toJson(writer, value_.en)
        writer.name("zh")
        stringAdapter.toJson(writer, value_.zh)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AvailableModelPromotionTextDTO)"
    }
}
