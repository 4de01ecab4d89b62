/*
 * Converts PublishedSiteResponse to and from a JSON object whose only recognised key, site, holds
 * a nested object. Parsing of that nested object goes to the PublishedSiteMetadata adapter
 * supplied by Moshi. This class only checks that site appears and is not null. Unknown keys are
 * skipped, and serialization writes site alone.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for PublishedSiteResponse class.
 */
class PublishedSiteResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PublishedSiteResponse>() {

    private val options = JsonReader.Options.of("site")
    private val siteAdapter: JsonAdapter<PublishedSiteMetadata> =
        moshi.adapter(PublishedSiteMetadata::class.java, emptySet(), "site")

    override fun fromJson(reader: JsonReader): PublishedSiteResponse {
        var site: PublishedSiteMetadata? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> site = siteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("site", "site", reader)
                else -> {
                    // When selectName returns -1 it consumes no name, so skipName must run before
                    // skipValue or the reader would still sit on the name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PublishedSiteResponse(
            site = site ?: throw Util.missingProperty("site", "site", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PublishedSiteResponse?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("site")
        siteAdapter.toJson(writer, value.site)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PublishedSiteResponse)"
}
