/*
 * Converts FeedbackApiClient.OSSPolicy to and from JSON: five string keys plus "expire", which is
 * a long. Every key is required and non-null. fromJson fills the locals in one pass, skips unknown
 * keys, checks each local and builds the object directly, with no default mask or reflective
 * constructor. toJson writes the keys in options order, with "expire" passed to a TextUtils2
 * helper.
 */
package com.alnevio.mobile.core.networking

import app.startup2.TextUtils2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeedbackApiClient_OSSPolicyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedbackApiClient.OSSPolicy>() {

    /**
     * "OSSAccessKeyId" keeps its mixed case and maps to ossAccessKeyId. selectName matches names
     * exactly, so a key with different casing falls to the skip branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("host", "OSSAccessKeyId", "policy", "signature", "expire", "dir")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "host")
    /**
     * Built from java.lang.Long.TYPE, the primitive long class, so "expire" goes through Moshi's
     * adapter for primitive long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(), "expire")

    override fun fromJson(reader: JsonReader): FeedbackApiClient.OSSPolicy {
        var host: String? = null
        var ossAccessKeyId: String? = null
        var policy: String? = null
        var signature: String? = null
        // Nullable so that an absent key can be told apart from a real 0.
        var expire: Long? = null
        var dir: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> host = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("host", "host", reader)
                1 -> ossAccessKeyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ossAccessKeyId", "OSSAccessKeyId", reader)
                2 -> policy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("policy", "policy", reader)
                3 -> signature = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signature", "signature", reader)
                // A JSON null for expire is refused here. A missing key is refused after the loop.
                4 -> expire = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expire", "expire", reader)
                5 -> dir = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dir", "dir", reader)
                else -> {
                    // Unmatched names are not consumed by selectName, so both the name and its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Each absent key throws a missing-property error that names the property and its JSON
        // key. Arguments are checked in order, so an object that lacks only "dir" fails on the
        // last one.
        return FeedbackApiClient.OSSPolicy(
            host = host ?: throw Util.missingProperty("host", "host", reader),
            ossAccessKeyId = ossAccessKeyId ?: throw Util.missingProperty("ossAccessKeyId", "OSSAccessKeyId", reader),
            policy = policy ?: throw Util.missingProperty("policy", "policy", reader),
            signature = signature ?: throw Util.missingProperty("signature", "signature", reader),
            expire = expire ?: throw Util.missingProperty("expire", "expire", reader),
            dir = dir ?: throw Util.missingProperty("dir", "dir", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackApiClient.OSSPolicy?) {
        // Null input is refused. Wrap the adapter with nullSafe() to write null.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("host")
        stringAdapter.toJson(writer, value.host)
        writer.name("OSSAccessKeyId")
        stringAdapter.toJson(writer, value.ossAccessKeyId)
        writer.name("policy")
        stringAdapter.toJson(writer, value.policy)
        writer.name("signature")
        stringAdapter.toJson(writer, value.signature)
        writer.name("expire")
        // The helper gets the expire value, its adapter, the writer and the key "dir". The
        // following line writes the dir value with no name call of its own.
        TextUtils2.writeLongField(value.expire, longAdapter, writer, "dir")
        stringAdapter.toJson(writer, value.dir)
        writer.endObject()
    }

    override fun toString(): String {
        return TextUtils2.newBuilderWith(49, "GeneratedJsonAdapter(FeedbackApiClient.OSSPolicy)", "toString(...)")
    }
}
