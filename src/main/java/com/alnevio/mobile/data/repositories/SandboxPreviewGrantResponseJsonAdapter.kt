/*
 * Converts SandboxPreviewGrantResponse to and from JSON with keys url, grant and expires_at
 * through Moshi. url and grant are required strings read through one shared delegate, while
 * expires_at is nullable and has a default in the class. A mask records whether expires_at
 * appeared. If it did, the primary constructor is called; if not, a cached reflective constructor
 * is told to use the default.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2
import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor

class SandboxPreviewGrantResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SandboxPreviewGrantResponse>() {
    private val options: Options =
        Options.of("url", "grant", "expires_at")

    private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val expiresAtAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "expiresAt")

    override fun toString(): String = TextUtils2.newBuilderWith(49, "GeneratedJsonAdapter(SandboxPreviewGrantResponse)", "toString(...)")

    @Volatile
    private var constructorCache: Constructor<SandboxPreviewGrantResponse>? = null

    override fun fromJson(reader: JsonReader): SandboxPreviewGrantResponse {
        var url: String? = null
        var grant: String? = null
        var expiresAt: String? = null
        // Bit 2 stands for expiresAt, the third constructor parameter, and it starts set, meaning
        // the default is used.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    url = urlAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }

                1 -> {
                    // grant shares the String delegate with url, and a JSON null still fails with
                    // its own name.
                    grant = urlAdapter.fromJson(reader)
                    if (grant == null) {
                        throw Util.unexpectedNull("grant", "grant", reader)
                    }
                }

                2 -> {
                    expiresAt = expiresAtAdapter.fromJson(reader)
                    // -5 clears only bit 2 (value 4), so a JSON null still counts as supplied and
                    // yields null.
                    mask = mask and -5
                }
            }
        }
        reader.endObject()

        // Example: {"url":"u","grant":"g"} leaves mask -1, so the else branch runs; adding
        // "expires_at":null makes mask -5, so the primary constructor runs.
        return if (mask == -5) {
            SandboxPreviewGrantResponse(
                url = url ?: throw Util.missingProperty("url", "url", reader),
                grant = grant ?: throw Util.missingProperty("grant", "grant", reader),
                expiresAt = expiresAt
            )
        } else {
            var constructorRef = constructorCache

            if (constructorRef == null) {
                // Three Strings, then the mask Int and the DefaultConstructorMarker slot of
                // Kotlin's default-argument constructor.
                val paramTypes = arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER!!)
                constructorRef = SandboxPreviewGrantResponse::class.java.getDeclaredConstructor(*paramTypes)
                constructorCache = constructorRef
            }

            val urlParam = url ?: throw Util.missingProperty("url", "url", reader)
            val grantParam = grant ?: throw Util.missingProperty("grant", "grant", reader)

            // expiresAt is passed even when absent, because its set mask bit makes the constructor
            // substitute the default. The final null fills the marker.
            constructorRef!!.newInstance(urlParam, grantParam, expiresAt, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SandboxPreviewGrantResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys go out in url, grant, expires_at order whichever constructor built the value.
        writer.beginObject()
        writer.name("url")
        urlAdapter.toJson(writer, value_.url)
        writer.name("grant")
        urlAdapter.toJson(writer, value_.grant)
        writer.name("expires_at")
        expiresAtAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }
}
