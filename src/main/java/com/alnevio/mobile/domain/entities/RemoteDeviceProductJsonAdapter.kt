/*
 * Reads and writes RemoteDeviceProduct as a JSON object with required keys product and
 * mobile_visible. fromJson matches each key by its index in fieldOptions, skips unknown ones, and
 * builds the object only after endObject. toJson writes both keys in a fixed order.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteDeviceProductJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteDeviceProduct>() {
    /**
     * selectName returns an index into this list, so its order must match the 0 and 1 branches in
     * fromJson.
     */
    private val fieldOptions: JsonReader.Options = JsonReader.Options.of("product", "mobile_visible")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "product")
    /**
     * javaPrimitiveType is never null for Boolean on the JVM, so the !! cannot throw.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "mobileVisible")

    override fun fromJson(reader: JsonReader): RemoteDeviceProduct {
        reader.beginObject()
        var productName: String? = null
        var mobileVisible: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(fieldOptions)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws at once; a repeated key overwrites, so the last value wins.
                0 -> productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product", "product", reader)
                1 -> mobileVisible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileVisible", "mobile_visible", reader)
            }
        }
        // Absent keys are caught only after the whole object is consumed, each raising
        // missingProperty.
        reader.endObject()
        return RemoteDeviceProduct(
            product = productName ?: throw Util.missingProperty("product", "product", reader),
            mobileVisible = mobileVisible ?: throw Util.missingProperty("mobileVisible", "mobile_visible", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteDeviceProduct?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("product")
        stringAdapter.toJson(writer, value.product)
        writer.name("mobile_visible")
        booleanAdapter.toJson(writer, value.mobileVisible)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RemoteDeviceProduct)"
}
