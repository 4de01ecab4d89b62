/*
 * Converts QbotPage objects to and from JSON, covering the seven serialized properties and leaving
 * persistence and validateSnapshot out of both directions. fromJson reads keys in any order, skips
 * unknown ones, and tracks in a mask which of next_cursor, resume_sequence_num and anchor were
 * supplied. When all three were, the result comes from the plain constructor; otherwise it comes
 * from the cached reflective default-arguments constructor. toJson writes the seven keys in a
 * fixed order.
 */
package com.alnevio.mobile.features.qbot

import kotlin.jvm.functions.Function0
import app.cytalio.QbotSession
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotPageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotPage>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "data",
            "has_more",
            "next_cursor",
            "change_seq",
            "resume_cursor",
            "resume_sequence_num",
            "anchor",
        )

    private val dataAdapter: JsonAdapter<List<QbotItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, QbotItem::class.java),
            emptySet(), "data")

    private val hasMoreAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "hasMore")

    private val nextCursorAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nextCursor")

    /**
     * Shared by change_seq and resume_cursor; both reject JSON null and do not touch the mask.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "changeSeq")

    private val resumeSequenceAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "resumeSequence")

    private val anchorAdapter: JsonAdapter<QbotExchangeAnchor?> =
        moshi.adapter(QbotExchangeAnchor::class.java, emptySet(), "anchor")

    @Volatile
    private var constructorRef: Constructor<QbotPage>? = null

    override fun fromJson(reader: JsonReader): QbotPage {
        var data: List<QbotItem>? = null
        var hasMore: Boolean? = null
        var nextCursor: String? = null
        var changeSeq: String? = null
        var resumeCursor: String? = null
        // Starts at 0L only because a primitive needs a value; if the key is absent, bit 5 stays
        // set and the constructor's own default, also 0L, is used.
        var resumeSequence: Long = 0L
        var anchor: QbotExchangeAnchor? = null
        // 字段出现时清除对应位；仍有位未清除时改走默认参数构造函数。
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // data, has_more, change_seq and resume_cursor have no defaults and clear no bits:
                // a JSON null throws here, and absence throws after the loop.
                0 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                    "data", reader)

                1 -> hasMore = hasMoreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore",
                    "has_more", reader)

                2 -> {
                    nextCursor = nextCursorAdapter.fromJson(reader)
                    // Bits follow constructor parameter positions: 2 for nextCursor, 5 for
                    // resumeSequence, 8 for anchor. A JSON null here still clears the bit.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> changeSeq = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changeSeq",
                    "change_seq", reader)

                4 -> resumeCursor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resumeCursor",
                    "resume_cursor", reader)

                5 -> {
                    resumeSequence = resumeSequenceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resumeSequence", "resume_sequence_num", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    anchor = anchorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffedb is -1 with bits 2, 5 and 8 cleared. Bits 6 and 7, for persistence and
        // validateSnapshot, are never cleared, and the plain call below leaves those two out so
        // they take their defaults too.
        if (mask0 == 0xfffffedb.toInt()) {
            return QbotPage(
                data = data ?: throw Util.missingProperty("data_", "data", reader),
                hasMore = hasMore ?: throw Util.missingProperty("hasMore", "has_more", reader),
                nextCursor = nextCursor,
                changeSeq = changeSeq ?: throw Util.missingProperty("changeSeq", "change_seq", reader),
                resumeCursor = resumeCursor ?: throw Util.missingProperty("resumeCursor", "resume_cursor", reader),
                resumeSequence = resumeSequence,
                anchor = anchor,
            )
        }
        // Types must match QbotPage's nine properties in declaration order, followed by the Int
        // mask and the marker type.
        val localConstructor: Constructor<QbotPage> =
            this.constructorRef ?: QbotPage::class.java.getDeclaredConstructor(
                List::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                QbotSession::class.java,
                Function0::class.java,
                QbotExchangeAnchor::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The two nulls fill the persistence and validateSnapshot slots, which bits 6 and 7
        // replace with defaults. Example: next_cursor present but resume_sequence_num and anchor
        // absent gives 0xfffffffb, so resumeSequence becomes 0L and anchor null.
        return localConstructor.newInstance(
            data ?: throw Util.missingProperty("data_", "data", reader),
            hasMore ?: throw Util.missingProperty("hasMore", "has_more", reader),
            nextCursor,
            changeSeq ?: throw Util.missingProperty("changeSeq", "change_seq", reader),
            resumeCursor ?: throw Util.missingProperty("resumeCursor", "resume_cursor", reader),
            resumeSequence,
            null,
            null,
            anchor,
            mask0,
            null,
        )
    }

    /**
     * persistence and validateSnapshot are not written, so a JSON round trip leaves them at their
     * defaults; a null value_ throws.
     */
    override fun toJson(writer: JsonWriter, value_: QbotPage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("has_more")
        hasMoreAdapter.toJson(writer, value_.hasMore)
        writer.name("next_cursor")
        nextCursorAdapter.toJson(writer, value_.nextCursor)
        writer.name("change_seq")
        stringAdapter.toJson(writer, value_.changeSeq)
        writer.name("resume_cursor")
        stringAdapter.toJson(writer, value_.resumeCursor)
        writer.name("resume_sequence_num")
        resumeSequenceAdapter.toJson(writer, value_.resumeSequence)
        writer.name("anchor")
        anchorAdapter.toJson(writer, value_.anchor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotPage)"
}
