/*
 * Converts QbotOutgoing objects to and from eight-key JSON objects, delegating each value to an
 * adapter obtained once from the given Moshi instance. fromJson reads keys in any order into
 * locals, skips unknown ones, and records in a bit mask which of the four mask-tracked properties
 * (eventId, quote, imageKeys, localImageUris) appeared. With all four present it calls the
 * constructor directly; otherwise it passes the mask to a reflectively found default-arguments
 * constructor, which is cached across calls. toJson writes the same eight keys in a fixed order.
 */
package com.alnevio.mobile.features.qbot

import app.cytalio.SendStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotOutgoingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotOutgoing>() {
    /**
     * selectName returns a position in this list, so the when-branch numbers in fromJson must
     * follow this exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "uuid",
            "text",
            "attachments",
            "status",
            "eventId",
            "quote",
            "imageKeys",
            "localImageUris",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    private val attachmentsAdapter: JsonAdapter<List<QbotAttachment>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, QbotAttachment::class.java),
            emptySet(), "attachments")

    private val statusAdapter: JsonAdapter<SendStatus> =
        moshi.adapter(SendStatus::class.java, emptySet(), "status")

    private val eventIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "eventId")

    private val quoteAdapter: JsonAdapter<QbotQuote?> =
        moshi.adapter(QbotQuote::class.java, emptySet(), "quote")

    /**
     * Keys are Integer, so each JSON object name under imageKeys must parse as an Int when read.
     */
    private val imageKeysAdapter: JsonAdapter<Map<Int, String?>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
            String::class.java),
            emptySet(), "imageKeys")

    private val localImageUrisAdapter: JsonAdapter<Map<Int, List<String>>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
            Types.newParameterizedType(List::class.java, String::class.java)),
            emptySet(), "localImageUris")

    /**
     * Set on the first read that needs defaults and reused afterwards; concurrent first reads may
     * each do the lookup and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<QbotOutgoing>? = null

    override fun fromJson(reader: JsonReader): QbotOutgoing {
        var uuid: String? = null
        var text: String? = null
        var attachments: List<QbotAttachment>? = null
        var status: SendStatus? = null
        var eventId: String? = null
        var quote: QbotQuote? = null
        var imageKeys: Map<Int, String?>? = null
        var localImageUris: Map<Int, List<String>>? = null
        // 字段出现时清除对应位；仍有位未清除时改走默认参数构造函数。
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    uuid =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
                            "uuid", reader)

                1 ->
                    text =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                            "text", reader)

                2 ->
                    attachments =
                        attachmentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachments", "attachments",
                            reader)

                3 ->
                    status =
                        statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)

                4 -> {
                    // A JSON null is accepted and still clears bit 4 (0x10), so the result holds
                    // null rather than the constructor default; quote below works the same way
                    // with bit 5 (0x20).
                    eventId = eventIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    quote = quoteAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // Here a JSON null throws, so bit 6 (0x40), like bit 7 (0x80) for
                    // localImageUris, is cleared only after a non-null map was read.
                    imageKeys =
                        imageKeysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageKeys", "imageKeys",
                            reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    localImageUris =
                        localImageUrisAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localImageUris", "localImageUris", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the entire value, nested content included, so parsing resumes at the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff0f is -1 with bits 4 to 7 cleared, meaning all four tracked keys appeared; the
        // map casts below hold because those bits clear only on non-null reads. Required keys
        // never touch the mask and are checked separately.
        if (mask0 == 0xffffff0f.toInt()) {
            return QbotOutgoing(
                uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
                text = text ?: throw Util.missingProperty("text", "text", reader),
                attachments = attachments ?: throw Util.missingProperty("attachments", "attachments", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                eventId = eventId,
                quote = quote,
                imageKeys = imageKeys as Map<Int, String?>,
                localImageUris = localImageUris as Map<Int, List<String>>,
            )
        }
        // The eight property types, then the Int mask and the marker type, select the
        // default-arguments constructor; this list must follow QbotOutgoing's parameter order.
        val localConstructor: Constructor<QbotOutgoing> =
            this.constructorRef ?: QbotOutgoing::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                List::class.java,
                SendStatus::class.java,
                String::class.java,
                QbotQuote::class.java,
                Map::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Example: uuid, text, attachments, status and eventId alone leave mask0 at 0xffffffef, so
        // bits 5, 6 and 7 make the constructor use defaults for quote, imageKeys and
        // localImageUris and ignore the nulls passed for them. The final null fills the marker
        // slot.
        return localConstructor.newInstance(
            uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            text ?: throw Util.missingProperty("text", "text", reader),
            attachments ?: throw Util.missingProperty("attachments", "attachments", reader),
            status ?: throw Util.missingProperty("status", "status", reader),
            eventId,
            quote,
            imageKeys,
            localImageUris,
            mask0,
            null,
        )
    }

    /**
     * Writes all eight keys, nullable ones included; whether a null eventId or quote appears in
     * the output depends on the writer's null-serialization setting. A null value_ throws, so
     * nullable use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: QbotOutgoing?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("attachments")
        attachmentsAdapter.toJson(writer, value_.attachments)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("eventId")
        eventIdAdapter.toJson(writer, value_.eventId)
        writer.name("quote")
        quoteAdapter.toJson(writer, value_.quote)
        writer.name("imageKeys")
        imageKeysAdapter.toJson(writer, value_.imageKeys)
        writer.name("localImageUris")
        localImageUrisAdapter.toJson(writer, value_.localImageUris)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotOutgoing)"
}
