/*
 * Converts StoredServiceAccess to and from JSON and restores the Kotlin default for
 * remoteAPIVersion when that key is absent. fromJson stores each decoded field in a local and uses
 * mask0 to track whether remoteAPIVersion arrived. If it did, the primary constructor is called
 * directly. Otherwise a reflected synthetic defaults constructor is looked up once, cached in
 * constructorRef and invoked with the mask, so Kotlin supplies 3. Only kind is required and
 * non-null; for the eight URL keys, null and absence both end as null. toJson writes all ten keys
 * in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StoredServiceAccessJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StoredServiceAccess>() {
    /**
     * Index order here defines the when branches in fromJson: 0 is kind, 1 to 8 are the URLs and 9
     * is remoteAPIVersion.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind", "baseURL", "webBaseURL", "apiBaseURL", "brokerBaseURL", "inferenceBaseURL", "feedbackBaseURL", "dynamicContentBaseURL", "telemetryBaseURL", "remoteAPIVersion", )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "kind")

    /**
     * Same String type as stringAdapter, but a null it returns is stored as is, whereas nulls from
     * stringAdapter are rejected in fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "baseURL")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "remoteAPIVersion")

    @Volatile
    private var constructorRef: Constructor<StoredServiceAccess>? = null

    override fun fromJson(reader: JsonReader): StoredServiceAccess {
        reader.beginObject()
        var kind: String? = null
        var baseURL: String? = null
        var webBaseURL: String? = null
        var apiBaseURL: String? = null
        var brokerBaseURL: String? = null
        var inferenceBaseURL: String? = null
        var feedbackBaseURL: String? = null
        var dynamicContentBaseURL: String? = null
        var telemetryBaseURL: String? = null
        // The placeholder 0 is passed only when the key is absent, and bit 9 of the mask then
        // makes the defaults constructor use 3 instead.
        var remoteAPIVersion: Int = 0
        // A set bit n asks the defaults constructor to use the default for parameter n; -1 sets
        // every bit, but only bit 9 (remoteAPIVersion, the tenth parameter) has a default to
        // apply.
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind", reader)
                }
                // An explicit JSON null and a missing key both leave these URL locals as null.
                1 -> baseURL = nullableStringAdapter.fromJson(reader)
                2 -> webBaseURL = nullableStringAdapter.fromJson(reader)
                3 -> apiBaseURL = nullableStringAdapter.fromJson(reader)
                4 -> brokerBaseURL = nullableStringAdapter.fromJson(reader)
                5 -> inferenceBaseURL = nullableStringAdapter.fromJson(reader)
                6 -> feedbackBaseURL = nullableStringAdapter.fromJson(reader)
                7 -> dynamicContentBaseURL = nullableStringAdapter.fromJson(reader)
                8 -> telemetryBaseURL = nullableStringAdapter.fromJson(reader)
                9 -> {
                    remoteAPIVersion = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("remoteAPIVersion", "remoteAPIVersion", reader)
                    // Clears bit 9 (0x200), so 0xFFFFFFFF becomes 0xFFFFFDFF and the decoded value
                    // is kept.
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equality holds exactly when remoteAPIVersion was read, so no default is needed and the
        // ordinary constructor suffices.
        if (mask0 == 0xFFFFFDFF.toInt()) {
            return StoredServiceAccess(
                kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
                baseURL = baseURL,
                webBaseURL = webBaseURL,
                apiBaseURL = apiBaseURL,
                brokerBaseURL = brokerBaseURL,
                inferenceBaseURL = inferenceBaseURL,
                feedbackBaseURL = feedbackBaseURL,
                dynamicContentBaseURL = dynamicContentBaseURL,
                telemetryBaseURL = telemetryBaseURL,
                remoteAPIVersion = remoteAPIVersion,
            )
        }
        // remoteAPIVersion was absent: go through the synthetic constructor that fills in defaults
        val localConstructorRef = constructorRef ?: StoredServiceAccess::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType!!,
            Int::class.javaPrimitiveType!!,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // The ten property values come first, then the mask (still -1, so bit 9 is set) and null
        // for the DefaultConstructorMarker slot. kind is checked here as well, so a missing kind
        // throws on both paths.
        return localConstructorRef.newInstance(
            kind ?: throw Util.missingProperty("kind", "kind", reader),
            baseURL,
            webBaseURL,
            apiBaseURL,
            brokerBaseURL,
            inferenceBaseURL,
            feedbackBaseURL,
            dynamicContentBaseURL,
            telemetryBaseURL,
            remoteAPIVersion,
            mask0,
            null,
        )
    }

    /**
     * Null URLs are handed to the writer as nulls; whether their keys appear then depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: StoredServiceAccess?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("baseURL")
        nullableStringAdapter.toJson(writer, value_.baseURL)
        writer.name("webBaseURL")
        nullableStringAdapter.toJson(writer, value_.webBaseURL)
        writer.name("apiBaseURL")
        nullableStringAdapter.toJson(writer, value_.apiBaseURL)
        writer.name("brokerBaseURL")
        nullableStringAdapter.toJson(writer, value_.brokerBaseURL)
        writer.name("inferenceBaseURL")
        nullableStringAdapter.toJson(writer, value_.inferenceBaseURL)
        writer.name("feedbackBaseURL")
        nullableStringAdapter.toJson(writer, value_.feedbackBaseURL)
        writer.name("dynamicContentBaseURL")
        nullableStringAdapter.toJson(writer, value_.dynamicContentBaseURL)
        writer.name("telemetryBaseURL")
        nullableStringAdapter.toJson(writer, value_.telemetryBaseURL)
        writer.name("remoteAPIVersion")
        intAdapter.toJson(writer, value_.remoteAPIVersion)
        writer.endObject()
    }

    /**
     * Capacity 41 is 21 for the prefix, 19 for StoredServiceAccess and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("StoredServiceAccess")
        append(')')
    }
}
