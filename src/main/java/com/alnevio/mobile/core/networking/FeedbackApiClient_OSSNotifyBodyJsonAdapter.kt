/*
 * Maps FeedbackApiClient.OSSNotifyBody to and from a flat JSON object with fifteen string keys.
 * fromJson collects each key into a local variable and rejects a JSON null for the seven keys read
 * through stringAdapter. For each of the nine keys whose property has a default, it clears a bit
 * in mask0. If all nine were seen, the primary constructor runs; otherwise a cached reflective
 * constructor receives mask0, so the missing properties take their defaults. toJson writes every
 * key, in the order of options.
 */
package com.alnevio.mobile.core.networking

import app.startup2.TextUtils2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedbackApiClient_OSSNotifyBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedbackApiClient.OSSNotifyBody>() {

    /**
     * A key's position in this list is the index selectName returns and the when branches test.
     * For example, "plan" is 7, so reordering the keys would send values to the wrong fields. For
     * the defaulted keys, index n also matches bit n of mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "request_id", "ide_type", "ide_version", "plugin_version", "description",
        "oss_key", "tags", "plan", "credits", "user_name", "user_email", "user_id",
        "img_urls", "org_id", "extra"
    )
    /**
     * Both adapters are built from String::class.java and differ only in declared type. Nulls from
     * stringAdapter are therefore rejected at each call site.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "requestId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "tags")

    /**
     * Looked up on the first fromJson call that takes the default path, then reused. Volatile
     * makes the stored value visible across threads; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FeedbackApiClient.OSSNotifyBody>? = null

    override fun fromJson(reader: JsonReader): FeedbackApiClient.OSSNotifyBody {
        var requestId: String? = null
        var ideType: String? = null
        var ideVersion: String? = null
        var pluginVersion: String? = null
        var description: String? = null
        var ossKey: String? = null
        var tags: String? = null
        var plan: String? = null
        var credits: String? = null
        var userName: String? = null
        var userEmail: String? = null
        var userId: String? = null
        var imgUrls: String? = null
        var orgId: String? = null
        var extra: String? = null
        // -1 sets every bit. A bit still set at a defaulted property's position asks the
        // reflective constructor for that default.
        var mask0 = -1

        reader.beginObject()

        // 带默认值的字段读到后清掉对应的位
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "request_id", reader)
                1 -> ideType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ideType", "ide_type", reader)
                2 -> ideVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ideVersion", "ide_version", reader)
                3 -> {
                    pluginVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pluginVersion", "plugin_version", reader)
                    // plugin_version is non-null but has a default, so it is both null-checked and
                    // tracked as bit 3.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                5 -> ossKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ossKey", "oss_key", reader)
                6 -> {
                    // From tags through orgId, a JSON null is accepted. Reading the key still
                    // clears its bit, so an explicit null overrides the default, while an absent
                    // key keeps it.
                    tags = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    plan = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    credits = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    userName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    userEmail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    imgUrls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    orgId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                // extra is required like the first keys, even though it comes last, and it has no
                // mask bit.
                14 -> extra = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extra", "extra", reader)
                else -> {
                    // An unmatched name is left unread by selectName, so the name and then its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xffffc037 is -1 with bit 3 and bits 6 through 13 cleared, meaning every defaulted key
        // was seen. Example: if only "tags" is missing, bit 6 stays set, mask0 is 0xffffc077, and
        // control goes to the reflective path.
        if (mask0 == 0xffffc037.toInt()) {
            return FeedbackApiClient.OSSNotifyBody(
                requestId = requestId ?: throw Util.missingProperty("requestId", "request_id", reader),
                ideType = ideType ?: throw Util.missingProperty("ideType", "ide_type", reader),
                ideVersion = ideVersion ?: throw Util.missingProperty("ideVersion", "ide_version", reader),
                pluginVersion = pluginVersion as String,
                description = description ?: throw Util.missingProperty("description", "description", reader),
                ossKey = ossKey ?: throw Util.missingProperty("ossKey", "oss_key", reader),
                tags = tags,
                plan = plan,
                credits = credits,
                userName = userName,
                userEmail = userEmail,
                userId = userId,
                imageUrls = imgUrls,
                orgId = orgId,
                extra = extra ?: throw Util.missingProperty("extra", "extra", reader)
            )
        }

        // 有带默认值的字段缺失时，走合成的默认参数构造器
        val localConstructor: Constructor<FeedbackApiClient.OSSNotifyBody> = this.constructorRef
            ?: FeedbackApiClient.OSSNotifyBody::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Arguments follow the property order, then mask0 and a null marker. pluginVersion can be
        // null here only while bit 3 is still set, and in that case its default replaces it. The
        // six required keys still throw when absent.
        return localConstructor.newInstance(
            requestId ?: throw Util.missingProperty("requestId", "request_id", reader),
            ideType ?: throw Util.missingProperty("ideType", "ide_type", reader),
            ideVersion ?: throw Util.missingProperty("ideVersion", "ide_version", reader),
            pluginVersion,
            description ?: throw Util.missingProperty("description", "description", reader),
            ossKey ?: throw Util.missingProperty("ossKey", "oss_key", reader),
            tags,
            plan,
            credits,
            userName,
            userEmail,
            userId,
            imgUrls,
            orgId,
            extra ?: throw Util.missingProperty("extra", "extra", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackApiClient.OSSNotifyBody?) {
        // Null input is refused. Wrap the adapter with nullSafe() to write null.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are written in options order, each with the same adapter fromJson uses for it, so
        // the output can be read back by fromJson.
        writer.name("request_id")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("ide_type")
        stringAdapter.toJson(writer, value.ideType)
        writer.name("ide_version")
        stringAdapter.toJson(writer, value.ideVersion)
        writer.name("plugin_version")
        stringAdapter.toJson(writer, value.pluginVersion)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("oss_key")
        stringAdapter.toJson(writer, value.ossKey)
        writer.name("tags")
        nullableStringAdapter.toJson(writer, value.tags)
        writer.name("plan")
        nullableStringAdapter.toJson(writer, value.plan)
        writer.name("credits")
        nullableStringAdapter.toJson(writer, value.credits)
        writer.name("user_name")
        nullableStringAdapter.toJson(writer, value.userName)
        writer.name("user_email")
        nullableStringAdapter.toJson(writer, value.userEmail)
        writer.name("user_id")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("img_urls")
        // The property imageUrls goes out under "img_urls", the key that fromJson reads into
        // imgUrls.
        nullableStringAdapter.toJson(writer, value.imageUrls)
        writer.name("org_id")
        nullableStringAdapter.toJson(writer, value.orgId)
        writer.name("extra")
        stringAdapter.toJson(writer, value.extra)
        writer.endObject()
    }

    override fun toString(): String {
        return TextUtils2.newBuilderWith(53, "GeneratedJsonAdapter(FeedbackApiClient.OSSNotifyBody)", "toString(...)")
    }
}
