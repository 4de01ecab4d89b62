/*
 * Converts QbotActionParams to and from JSON with Moshi's streaming API. fromJson matches each key
 * against the nine options, skips unknown names and stores values without null checks. It clears
 * one mask bit per key seen, because every parameter has a default. If all nine appeared, it calls
 * the primary constructor; otherwise it calls a reflected defaults constructor cached in
 * constructorRef, passing the mask. toJson writes all nine keys in a fixed order, using one string
 * adapter and one Long adapter shared across fields.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotActionParamsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotActionParams>() {
    @Volatile
    private var constructorRef: Constructor<QbotActionParams>? = null

    /**
     * Option index i corresponds to mask bit i and to the i-th constructor parameter, so this
     * order, the when branches and the declared fields must agree.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "request_id",
            "expected_revision",
            "task_id",
            "decision",
            "card_id",
            "card_action_id",
            "version",
            "computer_id",
            "url",
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "requestId")

    /**
     * Serves both expectedRevision and version; javaObjectType gives the boxed Long that these
     * nullable fields need.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "expectedRevision")

    override fun fromJson(reader: JsonReader): QbotActionParams {
        reader.beginObject()
        // One bit per parameter with a default; a cleared bit means the JSON supplied it.
        var mask = -1
        var requestId: String? = null
        var expectedRevision: Long? = null
        var taskId: String? = null
        var decision: String? = null
        var cardId: String? = null
        var cardActionId: String? = null
        var version: Long? = null
        var computerId: String? = null
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No null check follows, since every field is nullable and a JSON null is
                    // stored as is.
                    requestId = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    expectedRevision = longAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    taskId = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    decision = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    cardId = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    cardActionId = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    version = longAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    computerId = stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // -1 with the low nine bits (0x1ff) cleared is -512, which is reached only when all nine
        // keys appeared. For example, {"task_id":"t","decision":"d"} clears only 0x4 and 0x8,
        // giving -13, so the constructor path runs instead.
        if (mask == -512) {
            // Every default is null and unread locals also stay null, so both paths build equal
            // objects; the mask only decides which constructor is called.
            return QbotActionParams(
                requestId = requestId,
                expectedRevision = expectedRevision,
                taskId = taskId,
                decision = decision,
                cardId = cardId,
                cardActionId = cardActionId,
                version = version,
                computerId = computerId,
                url = url,
            )
        }
        // Otherwise let the synthetic defaults constructor fill in the missing values.
        val localConstructor: Constructor<QbotActionParams> = this.constructorRef
            ?: QbotActionParams::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The arguments must follow the types given to getDeclaredConstructor, nine fields and
        // then the mask and a null marker.
        return localConstructor.newInstance(
            requestId,
            expectedRevision,
            taskId,
            decision,
            cardId,
            cardActionId,
            version,
            computerId,
            url,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: QbotActionParams?) {
        // Writes all nine names in a fixed order; a null field is handed to its adapter rather
        // than skipped here.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("request_id")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("expected_revision")
        longAdapter.toJson(writer, value.expectedRevision)
        writer.name("task_id")
        stringAdapter.toJson(writer, value.taskId)
        writer.name("decision")
        stringAdapter.toJson(writer, value.decision)
        writer.name("card_id")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("card_action_id")
        stringAdapter.toJson(writer, value.cardActionId)
        writer.name("version")
        longAdapter.toJson(writer, value.version)
        writer.name("computer_id")
        stringAdapter.toJson(writer, value.computerId)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("QbotActionParams").append(')')
    }
}
