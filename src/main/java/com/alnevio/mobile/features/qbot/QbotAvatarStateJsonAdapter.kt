/*
 * Converts QbotAvatarState to and from a JSON object with the keys url, poster_url and grayscale,
 * any of which may be absent. fromJson clears one mask bit per key read. With all three keys
 * present it calls the constructor directly. Otherwise it passes the values and the mask to a
 * cached synthetic constructor, where each still-set bit selects that parameter's declared
 * default: an empty url, a null posterUrl and a false grayscale.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotAvatarStateJsonAdapter(moshi: Moshi) : JsonAdapter<QbotAvatarState>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "poster_url", "grayscale")
    private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")
    private val posterUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "posterUrl")
    private val grayscaleAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "grayscale")

    @Volatile
    private var constructorRef: Constructor<QbotAvatarState>? = null

    override fun fromJson(reader: JsonReader): QbotAvatarState {
        // Starts as false only because a primitive local needs a value; when the key is absent,
        // bit 2 stays set and the constructor default is used instead.
        var grayscale: Boolean = false
        reader.beginObject()
        var url: String? = null; var posterUrl: String? = null
        // Each property read clears its bit; missing properties keep theirs and get the default value.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = this.urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // poster_url may be JSON null; that null is kept and still clears bit 1,
                    // unlike url and grayscale, which throw on null.
                    posterUrl = this.posterUrlAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    grayscale = this.grayscaleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grayscale", "grayscale", reader)
                    mask = mask and 4.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0, 1 and 2 cleared. Example: a body holding only url leaves mask at
        // -2, so the synthetic path gives posterUrl null and grayscale false.
        if (mask == -8) {
            return QbotAvatarState(
                url = url as String,
                posterUrl = posterUrl,
                grayscale = grayscale
            )
        }
        val localConstructor: Constructor<QbotAvatarState> = this.constructorRef
            ?: QbotAvatarState::class.java.getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(url, posterUrl, grayscale, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: QbotAvatarState?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url"); this.urlAdapter.toJson(writer, value.url)
        writer.name("poster_url"); this.posterUrlAdapter.toJson(writer, value.posterUrl)
        writer.name("grayscale"); this.grayscaleAdapter.toJson(writer, value.grayscale)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("QbotAvatarState").append(')') }
}
