/*
 * Reads and writes AutomationSessionBindingDTO as a JSON object with the single key
 * "automation_id". fromJson walks the object's keys and clears a bit in a mask when that key is
 * seen. If the key arrived, it calls the primary constructor directly. Otherwise it looks up a
 * constructor that takes the mask, caches it, and lets the class defaults fill the gap. toJson
 * writes the same key back and rejects a null value.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [AutomationSessionBindingDTO].
 */
internal class AutomationSessionBindingDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AutomationSessionBindingDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("automation_id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "automationId",
    )

    /**
     * Volatile makes a constructor cached by one thread visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<AutomationSessionBindingDTO>? = null

    override fun fromJson(reader: JsonReader): AutomationSessionBindingDTO {
        reader.beginObject()
        var automationId: String? = null
        // Starts with all bits set; bit 0 stands for automation_id and is cleared when that key is
        // read.
        var mask = -1
        while (reader.hasNext()) {
            // selectName gives 0 for "automation_id" and -1 for any other key, which is skipped
            // with its value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    automationId = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Only equals -2 if bit 0 was cleared; with no key the mask stays -1, and the default path
        // runs.
        if (mask == 0xfffffffe.toInt()) {
            return AutomationSessionBindingDTO(automationId)
        }
        // Missing fields fall back to the constructor defaults via the synthetic constructor.
        val ctor = cachedConstructor
            ?: AutomationSessionBindingDTO::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }
        // The mask tells the constructor which parameters to replace with defaults; null fills the
        // marker slot.
        return ctor.newInstance(automationId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AutomationSessionBindingDTO?) {
        if (value_ == null) {
            // Nulls must be handled by a nullSafe wrapper around this adapter.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("automation_id"); stringAdapter.toJson(writer, value_.automationId)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("AutomationSessionBindingDTO").append(')')
    }
}
