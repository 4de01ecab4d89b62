package com.alnevio.mobile.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Reads and writes WebSsoCookieOwnership as {"scopes": [...]}; scopes is required and non-null. */
class WebSsoCookieOwnershipJsonAdapter(moshi: Moshi) : JsonAdapter<WebSsoCookieOwnership>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scopes")

    private val scopesAdapter: JsonAdapter<List<WebSsoCookieScope>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, WebSsoCookieScope::class.java),
        emptySet(),
        "scopes",
    )

    override fun toString(): String = "GeneratedJsonAdapter(WebSsoCookieOwnership)"

    override fun fromJson(reader: JsonReader): WebSsoCookieOwnership {
        var scopes: List<WebSsoCookieScope>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> scopes = scopesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scopes", "scopes", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WebSsoCookieOwnership(scopes ?: throw Util.missingProperty("scopes", "scopes", reader))
    }

    override fun toJson(writer: JsonWriter, value: WebSsoCookieOwnership?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("scopes")
        scopesAdapter.toJson(writer, value.scopes)
        writer.endObject()
    }
}
