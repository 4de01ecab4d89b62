/*
 * Converts the image-upload reply between JSON and FeedbackApiClient.ImageUploadResponse using
 * Moshi. fromJson reads the "success" and "result" keys, skips any other key, and records in mask0
 * whether "result" appeared. When it did, the object is built with the plain constructor.
 * Otherwise a reflective constructor is used: it takes the mask, so "result" gets its declared
 * default, and it is looked up once and cached in constructorRef. toJson writes both keys back in
 * a fixed order.
 */
package com.alnevio.mobile.core.networking

import app.audit.AuditTextUtils
import app.startup2.TextUtils2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedbackApiClient_ImageUploadResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedbackApiClient.ImageUploadResponse>() {

    /**
     * Key order fixes the indexes that selectName returns: 0 is "success" and 1 is "result".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "result")
    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")
    private val resultAdapter: JsonAdapter<FeedbackApiClient.ImageUploadResponse.ImageResult?> = moshi.adapter(FeedbackApiClient.ImageUploadResponse.ImageResult::class.java, emptySet(), "result")

    /**
     * Filled on the first fromJson call that needs the default path. It is volatile so a
     * constructor stored by one thread is seen by others; a race between threads only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FeedbackApiClient.ImageUploadResponse>? = null

    override fun fromJson(reader: JsonReader): FeedbackApiClient.ImageUploadResponse {
        var success: Boolean? = null
        var result: FeedbackApiClient.ImageUploadResponse.ImageResult? = null
        // Every bit starts set. Bit 1 stands for "result", and a bit still set tells the
        // reflective constructor to use that parameter's default.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "success" is rejected here. An absent "success" key is only
                // caught after the loop, when the object is built.
                0 -> success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> {
                    result = resultAdapter.fromJson(reader)
                    // 读到 result，清掉它的默认值位
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                else -> {
                    // On a miss, selectName returns -1 without consuming the name, so the name and
                    // then its value must both be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Example: if "result" was read, mask0 is -1 and 0xfffffffd, which is 0xfffffffd, so this
        // branch returns. If "result" is absent, mask0 stays -1 and control falls through.
        if (mask0 == 0xfffffffd.toInt()) {
            return FeedbackApiClient.ImageUploadResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                result = result
            )
        }

        // 有带默认值的字段缺失时，走合成的默认参数构造器
        val localConstructor: Constructor<FeedbackApiClient.ImageUploadResponse> = this.constructorRef
            ?: FeedbackApiClient.ImageUploadResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                FeedbackApiClient.ImageUploadResponse.ImageResult::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The trailing null fills the marker parameter. With mask0 at -1, bit 1 is still set, so
        // result takes its default.
        return localConstructor.newInstance(
            success ?: throw Util.missingProperty("success", "success", reader),
            result,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackApiClient.ImageUploadResponse?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        // The helper receives the flag, its adapter, the writer and the next key name. The
        // following line writes the result value with no name call of its own.
        AuditTextUtils.writeAuditFlag(value.success, successAdapter, writer, "result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        return TextUtils2.newBuilderWith(59, "GeneratedJsonAdapter(FeedbackApiClient.ImageUploadResponse)", "toString(...)")
    }
}
