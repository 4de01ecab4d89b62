/*
 * Converts QbotAccessResponse to and from JSON by hand, using Moshi's streaming reader and writer.
 * fromJson reads the object in one pass and matches each key against the options list. It discards
 * unknown keys and records in an int mask which defaulted parameters appeared. If all of them did,
 * it calls the plain constructor; otherwise it calls the defaults-aware constructor, found by
 * reflection and cached in constructorRef. toJson writes the three keys in a fixed order through
 * the shared string and boolean adapters.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotAccessResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotAccessResponse>() {
    /**
     * Looked up lazily the first time an object lacks a defaulted key; two threads may both do the
     * lookup, and either result may end up stored.
     */
    @Volatile
    private var constructorRef: Constructor<QbotAccessResponse>? = null

    /**
     * selectName returns the index in this list, so the order here must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("user_id", "allowed", "is_qteam_user")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "userId")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "allowed")

    override fun fromJson(reader: JsonReader): QbotAccessResponse {
        reader.beginObject()
        var userId: String? = null
        var allowed: Boolean? = null
        var isQteamUser: Boolean? = null
        // One bit per parameter with a default; a cleared bit means the JSON supplied it.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userId = stringAdapter.fromJson(reader)
                1 -> allowed = booleanAdapter.fromJson(reader)
                2 -> {
                    isQteamUser = booleanAdapter.fromJson(reader)
                    // Clears bit 2, the position of isQteamUser among the constructor parameters;
                    // userId and allowed have no defaults, so their bits stay set.
                    mask = mask and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // -1 with 0x4 cleared is -5, so this path runs only when is_qteam_user was present in the
        // JSON.
        if (mask == -5) {
            return QbotAccessResponse(
                userId = userId,
                allowed = allowed,
                isQteamUser = isQteamUser,
            )
        }
        // Otherwise let the synthetic defaults constructor fill in the missing values.
        val localConstructor: Constructor<QbotAccessResponse> = this.constructorRef
            ?: QbotAccessResponse::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(userId, allowed, isQteamUser, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: QbotAccessResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("allowed")
        booleanAdapter.toJson(writer, value.allowed)
        writer.name("is_qteam_user")
        booleanAdapter.toJson(writer, value.isQteamUser)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("QbotAccessResponse").append(')')
    }
}
