/*
 * Reads and writes QbotExchangeAnchor, where item_id is required and newer_cursor and text are
 * optional. fromJson records in a bitmask which optional keys appeared. It then calls either the
 * primary constructor or a defaults constructor, which it finds by reflection and caches after
 * first use.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotExchangeAnchorJsonAdapter(moshi: Moshi) : JsonAdapter<QbotExchangeAnchor>() {
    private val options: JsonReader.Options = JsonReader.Options.of("item_id", "newer_cursor", "text")

    /**
     * Despite its name, this is a plain String adapter, and only item_id uses it.
     */
    private val itemIdAdapter: JsonAdapter<String>

    /**
     * Shared by newerCursor and text; reads through it are not null-checked.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    @Volatile
    private var constructor: Constructor<QbotExchangeAnchor>? = null

    init {
        this.itemIdAdapter = moshi.adapter(
            String::class.java,
            emptySet(),
            "itemId"
        )
        this.nullableStringAdapter = moshi.adapter(
            String::class.java,
            emptySet(),
            "newerCursor"
        )
    }

    override fun fromJson(reader: JsonReader): QbotExchangeAnchor {
        reader.beginObject()
        var itemId: String? = null
        var newerCursor: String? = null
        var text: String? = null
        // Bits 1 (2) and 2 (4) track newer_cursor and text, matching their constructor parameter
        // positions. A bit left set tells the defaults constructor to use that parameter's
        // default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    itemId = this.itemIdAdapter.fromJson(reader)
                    if (itemId == null) throw Util.unexpectedNull(
                        "itemId",
                        "item_id",
                        reader
                    )
                }
                1 -> {
                    newerCursor = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    text = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -1 - 2 - 4 = -7 means both optional keys were seen, explicit nulls included, so the
        // primary constructor receives every value.
        return if (mask0 == -7) {
            if (itemId == null) throw Util.missingProperty("itemId", "item_id", reader)
            QbotExchangeAnchor(
                itemId = itemId,
                newerCursor = newerCursor,
                text = text
            )
        } else {
            // Some optional properties were absent, so the synthetic defaults constructor fills them in
            val localConstructor: Constructor<QbotExchangeAnchor> = this.constructor
                ?: QbotExchangeAnchor::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructor = it }
            // Example: a payload with only item_id leaves mask0 at -1, with bits 1 and 2 still
            // set, so newerCursor and text both take their default null.
            if (itemId == null) throw Util.missingProperty("itemId", "item_id", reader)
            // The arguments follow the constructor's declared order: three strings, then the boxed
            // mask, then null for the marker parameter.
            localConstructor.newInstance(
                itemId,
                newerCursor,
                text,
                Integer.valueOf(mask0),
                null
            )
        }
    }

    /**
     * Passes each property to the writer in options order, the nullable ones through
     * nullableStringAdapter; a null value_ throws.
     */
    override fun toJson(writer: JsonWriter, value_: QbotExchangeAnchor?) {
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("item_id")
        this.itemIdAdapter.toJson(writer, value_.itemId)
        writer.name("newer_cursor")
        this.nullableStringAdapter.toJson(writer, value_.newerCursor)
        writer.name("text")
        this.nullableStringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(QbotExchangeAnchor)") }
}
