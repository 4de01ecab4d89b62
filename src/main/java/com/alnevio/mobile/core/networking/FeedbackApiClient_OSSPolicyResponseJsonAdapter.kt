/*
 * Converts FeedbackApiClient.OSSPolicyResponse, a success flag together with an optional
 * OSSPolicy, to and from JSON. fromJson reads "success" as a required boolean, hands "result" to
 * the OSSPolicy adapter Moshi supplies, and records in mask0 whether "result" was seen. If it was,
 * the primary constructor runs. Otherwise a reflective constructor, cached in constructorRef, is
 * given the mask so result takes its default.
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

class FeedbackApiClient_OSSPolicyResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedbackApiClient.OSSPolicyResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("success", "result")
    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")
    /**
     * Declared nullable, so a JSON null for "result" is kept as null rather than rejected, unlike
     * "success".
     */
    private val policyAdapter: JsonAdapter<FeedbackApiClient.OSSPolicy?> = moshi.adapter(FeedbackApiClient.OSSPolicy::class.java, emptySet(), "result")

    /**
     * Filled on the first fromJson call that takes the default path. Volatile so other threads see
     * the stored constructor; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FeedbackApiClient.OSSPolicyResponse>? = null

    override fun fromJson(reader: JsonReader): FeedbackApiClient.OSSPolicyResponse {
        var success: Boolean? = null
        var result: FeedbackApiClient.OSSPolicy? = null
        // Every bit starts set. Bit 1 tracks "result", and a bit still set asks the constructor
        // for the default.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> {
                    // Reading the key clears bit 1 even when its value is null, so an explicit
                    // null bypasses the default.
                    result = policyAdapter.fromJson(reader)
                    // 读到 result，清掉它的默认值位
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                else -> {
                    // selectName leaves an unmatched name unread, so the name and its value are
                    // skipped in turn.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // The two are equal only when bit 1 alone was cleared. An absent "result" leaves mask0 at
        // -1 and takes the reflective path.
        if (mask0 == 0xfffffffd.toInt()) {
            return FeedbackApiClient.OSSPolicyResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                result = result
            )
        }

        // 有带默认值的字段缺失时，走合成的默认参数构造器
        val localConstructor: Constructor<FeedbackApiClient.OSSPolicyResponse> = this.constructorRef
            ?: FeedbackApiClient.OSSPolicyResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                FeedbackApiClient.OSSPolicy::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // A missing "success" still throws here. Passing mask0 as -1 keeps bit 1 set, so result
        // gets its default; the null fills the marker parameter.
        return localConstructor.newInstance(
            success ?: throw Util.missingProperty("success", "success", reader),
            result,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackApiClient.OSSPolicyResponse?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        // The helper receives the flag, its adapter, the writer and the key "result". The
        // following line writes the policy value with no name call of its own.
        AuditTextUtils.writeAuditFlag(value.success, successAdapter, writer, "result")
        policyAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        return TextUtils2.newBuilderWith(57, "GeneratedJsonAdapter(FeedbackApiClient.OSSPolicyResponse)", "toString(...)")
    }
}
