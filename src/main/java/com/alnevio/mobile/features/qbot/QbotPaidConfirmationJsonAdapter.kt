/*
 * Converts QbotPaidConfirmation to and from a two-key JSON object. fromJson requires confirmed and
 * uses the class default for expiresAt only when the expires_at key is absent. It chooses between
 * the plain constructor and a cached reflective default-arguments constructor by a one-bit mask.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotPaidConfirmationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotPaidConfirmation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("confirmed", "expires_at")

    private val confirmedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "confirmed")

    private val expiresAtAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "expiresAt")

    /**
     * Cached after the first lookup; concurrent first reads may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<QbotPaidConfirmation>? = null

    override fun fromJson(reader: JsonReader): QbotPaidConfirmation {
        var confirmed: Boolean? = null
        var expiresAt: String? = null
        // 字段出现时清除对应位；仍有位未清除时改走默认参数构造函数。
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    confirmed =
                        confirmedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirmed", "confirmed", reader)

                1 -> {
                    expiresAt =
                        expiresAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt", "expires_at", reader)
                    // Bit 1 (0x2) is expiresAt's parameter position; a JSON null here throws
                    // instead of falling back to the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal to 0xfffffffd only when expires_at was read; the cast holds because that bit is
        // cleared only after a non-null read.
        if (mask0 == 0xfffffffd.toInt()) {
            return QbotPaidConfirmation(confirmed = confirmed ?: throw Util.missingProperty(
                "confirmed", "confirmed", reader), expiresAt = expiresAt as String)
        }
        val localConstructor: Constructor<QbotPaidConfirmation> =
            this.constructorRef ?: QbotPaidConfirmation::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Reached when expires_at was absent: bit 1 is still set, so the constructor ignores the
        // null expiresAt passed and uses its default.
        return localConstructor.newInstance(
            confirmed ?: throw Util.missingProperty("confirmed", "confirmed", reader),
            expiresAt,
            mask0,
            null,
        )
    }

    /**
     * Both keys are always written; a null value_ throws, so nullable use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: QbotPaidConfirmation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("confirmed")
        confirmedAdapter.toJson(writer, value_.confirmed)
        writer.name("expires_at")
        expiresAtAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotPaidConfirmation)"
}
