/*
 * Reads and writes WebSsoCookieScope as a JSON object with five required fields: sourceUrl, name,
 * domain, path and hostOnly. fromJson matches each name against options and stores the value in a
 * local, skipping unknown names. It builds the object only if every field was seen. toJson writes
 * all five fields in a fixed order. The string and boolean adapters are taken from the given Moshi
 * when the adapter is constructed and are reused for every field of their type.
 */
package com.alnevio.mobile.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class WebSsoCookieScopeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WebSsoCookieScope>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for
     * sourceUrl up to 4 for hostOnly, and -1 for any other name.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of(
            "sourceUrl",
            "name",
            "domain",
            "path",
            "hostOnly",
        )

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "sourceUrl")

    val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "hostOnly")

    override fun fromJson(reader: JsonReader): WebSsoCookieScope {
        var sourceUrl: String? = null
        var name: String? = null
        var domain: String? = null
        var path: String? = null
        var hostOnly: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit JSON null for any field
            // throws at once, while an absent field throws only after the object closes.
            when (reader.selectName(options)) {
                -1 -> reader.skipName().also { reader.skipValue() }
                0 -> sourceUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("sourceUrl", "sourceUrl", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                2 -> domain = stringAdapter.fromJson(reader) ?: throw unexpectedNull("domain", "domain", reader)
                3 -> path = stringAdapter.fromJson(reader) ?: throw unexpectedNull("path", "path", reader)
                4 -> hostOnly = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("hostOnly", "hostOnly", reader)
            }
        }
        reader.endObject()

        // Each elvis turns a field that never appeared into a missingProperty error naming it, so
        // the constructor only receives non-null values.
        return WebSsoCookieScope(
            sourceUrl = sourceUrl ?: throw missingProperty("sourceUrl", "sourceUrl", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            domain = domain ?: throw missingProperty("domain", "domain", reader),
            path = path ?: throw missingProperty("path", "path", reader),
            hostOnly = hostOnly ?: throw missingProperty("hostOnly", "hostOnly", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WebSsoCookieScope?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sourceUrl")
        stringAdapter.toJson(writer, value_.sourceUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("domain")
        stringAdapter.toJson(writer, value_.domain)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("hostOnly")
        booleanAdapter.toJson(writer, value_.hostOnly)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WebSsoCookieScope)"
}
