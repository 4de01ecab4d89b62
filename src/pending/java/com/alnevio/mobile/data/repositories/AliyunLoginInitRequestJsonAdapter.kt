package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Reads and writes AliyunLoginInitRequest; clientId and redirectUri are required and non-null,
 * channelCode may be null or absent.
 */
class AliyunLoginInitRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AliyunLoginInitRequest>() {
    /**
     * Option order fixes the indices matched in fromJson: 0 client_id, 1 redirect_uri, 2
     * channel_code.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("client_id", "redirect_uri", "channel_code")

    /**
     * Shared for both required string fields, so redirect_uri is also read and written through
     * this adapter.
     */
    private val clientIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "clientId")

    private val channelCodeAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "channelCode")

    override fun fromJson(reader: JsonReader): AliyunLoginInitRequest {
        reader.beginObject()
        var clientId: String? = null
        var redirectUri: String? = null
        var channelCode: String? = null
        // Bit 2 set means channelCode was not seen and the constructor should apply its default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> clientId = clientIdAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "clientId", "client_id", reader
                    )

                1 -> redirectUri = clientIdAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                    "redirectUri", "redirect_uri", reader
                )

                // An explicit JSON null is accepted here and still clears the bit, so null
                // overrides the default.
                2 -> {
                    channelCode = channelCodeAdapter.fromJson(reader)
                    // Clearing bit 2 from -1 leaves -5; that value means every defaultable field
                    // was present.
                    mask = mask and 0x00000004.inv()
                }

                -1 -> {
                    // Unknown keys are skipped, name then value, so extra server fields never fail
                    // the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All fields present: call the primary constructor directly with no default handling.
        if (mask == -5) {
            return AliyunLoginInitRequest(
                clientId ?: throw com.squareup.moshi.internal.Util.missingProperty("clientId", "client_id", reader),
                redirectUri ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "redirectUri", "redirect_uri", reader
                ),
                channelCode
            )
        } else {
            // Signature of the synthetic defaults constructor: the three fields, an int bitmask,
            // then the marker.
            val cs = arrayOf(
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType!!,
                com.squareup.moshi.internal.DEFAULT_CONSTRUCTOR_MARKER
            )

            // Looked up once by reflection and cached; a racing lookup only repeats the same work.
            val constructor = cachedConstructor
                ?: AliyunLoginInitRequest::class.java.getDeclaredConstructor(
                    *cs
                ).also { cachedConstructor = it }

            // Trailing null fills the marker slot; mask tells the constructor which parameters to
            // default.
            return constructor.newInstance(
                clientId ?: throw com.squareup.moshi.internal.Util.missingProperty("clientId", "client_id", reader),
                redirectUri ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "redirectUri", "redirect_uri", reader
                ),
                channelCode,
                mask, null
            )
        }
    }

    @Volatile
    private var cachedConstructor: Constructor<AliyunLoginInitRequest>? = null

    override fun toJson(
        writer: JsonWriter, value_: AliyunLoginInitRequest?
    ) {
        // Nulls are rejected; callers must wrap the adapter with nullSafe() to write them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("client_id")
        clientIdAdapter.toJson(writer, value_.clientId)
        writer.name("redirect_uri")
        clientIdAdapter.toJson(writer, value_.redirectUri)
        // channel_code is always written, as JSON null when unset, never omitted.
        writer.name("channel_code")
        channelCodeAdapter.toJson(writer, value_.channelCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter")
        append('(')
        append("AliyunLoginInitRequest")
        append(')')
    }
}
