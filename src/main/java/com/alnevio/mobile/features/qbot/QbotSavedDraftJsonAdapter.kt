/*
 * Converts a QbotSavedDraft to and from a JSON object through Moshi. All six fields have defaults,
 * so fromJson clears one mask bit per key it reads. It uses the plain constructor only when all
 * six keys appeared, and otherwise the reflective default-filling constructor, which is cached on
 * first use. toJson writes the fields back in order through the same delegates.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.startup2.TextUtils2

class QbotSavedDraftJsonAdapter(moshi: Moshi) : JsonAdapter<QbotSavedDraft>() {
    /**
     * Index order must match the when branches in fromJson, from text at bit 0 to outgoing at bit
     * 5.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "text",
            "textRevision",
            "quote",
            "attachments",
            "submissions",
            "outgoing",
        )

    private val textAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "text")

    private val textRevisionAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "textRevision",
        )

    private val quoteAdapter: JsonAdapter<QbotQuote?> = moshi.adapter(QbotQuote::class.java, emptySet(), "quote")

    /**
     * This is built for the parameterized List type, so Moshi decodes each element as a
     * QbotSavedAttachment and not as a raw map.
     */
    private val attachmentsAdapter: JsonAdapter<List<QbotSavedAttachment>> =
        moshi.adapter<List<QbotSavedAttachment>>(
            Types.newParameterizedType(List::class.java, QbotSavedAttachment::class.java),
            emptySet(),
            "attachments",
        )

    private val submissionsAdapter: JsonAdapter<List<QbotSubmission>> =
        moshi.adapter<List<QbotSubmission>>(
            Types.newParameterizedType(List::class.java, QbotSubmission::class.java),
            emptySet(),
            "submissions",
        )

    private val outgoingAdapter: JsonAdapter<List<QbotOutgoing>> =
        moshi.adapter<List<QbotOutgoing>>(
            Types.newParameterizedType(List::class.java, QbotOutgoing::class.java),
            emptySet(),
            "outgoing",
        )

    /**
     * This is looked up on the first read that leaves out a key and is volatile so other threads
     * see it; a race only repeats the lookup.
     */
    @Volatile
    private var constructorCache: Constructor<QbotSavedDraft>? = null

    override fun fromJson(reader: JsonReader): QbotSavedDraft {
        // 0L is a placeholder: if textRevision is missing, its set bit makes the constructor use
        // the declared default.
        var textRevision: Long? = 0L
        reader.beginObject()
        // All bits start set, and a cleared bit means that field's key was read, with bits 0 to 5
        // in options order.
        var mask = -1
        var text: String? = null
        var quote: QbotQuote? = null
        var attachments: List<QbotSavedAttachment>? = null
        var submissions: List<QbotSubmission>? = null
        var outgoing: List<QbotOutgoing>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields don't fail the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present key holding JSON null throws instead of falling back to the
                    // default; only a missing key gets the default.
                    text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "text",
                        "text",
                        reader,
                    )
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    textRevision = textRevisionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "textRevision",
                            "textRevision",
                            reader,
                        )
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    // quote is nullable, so an explicit null is kept and overrides the default,
                    // which is also null.
                    quote = quoteAdapter.fromJson(reader)
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    // A list must be non-null when present, and an absent list becomes emptyList()
                    // through the constructor default.
                    attachments = attachmentsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "attachments",
                            "attachments",
                            reader,
                        )
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    submissions = submissionsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "submissions",
                            "submissions",
                            reader,
                        )
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    outgoing = outgoingAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("outgoing", "outgoing", reader)
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // Every defaulted parameter was read, so the primary constructor can be used directly
        if (mask == 0xffffffc0.toInt()) {
            // The casts hold because each non-null field's branch throws on null before it clears
            // its bit, and here every bit was cleared.
            @Suppress("Unchecked_Cast")
            return QbotSavedDraft(
                text as String,
                textRevision as Long,
                quote,
                attachments as List<QbotSavedAttachment>,
                submissions as List<QbotSubmission>,
                outgoing as List<QbotOutgoing>,
            )
        } else {
            // This is Kotlin's synthetic default-argument constructor: the six fields, then the
            // mask and a marker. MutableList is used because on the JVM both Kotlin list types are
            // java.util.List.
            val localConstructor: Constructor<QbotSavedDraft> =
                this.constructorCache ?: QbotSavedDraft::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        QbotQuote::class.java,
                        MutableList::class.java,
                        MutableList::class.java,
                        MutableList::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorCache = it }
            // An empty object leaves mask at -1, so every field takes its default and the result
            // equals QbotSavedDraft().
            return localConstructor.newInstance(
                text,
                textRevision,
                quote,
                attachments,
                submissions,
                outgoing,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: QbotSavedDraft?,
    ) {
        // Null is rejected here; nullSafe() is needed to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        this.textAdapter.toJson(writer, value_.text)
        writer.name("textRevision")
        // No writer.name call comes before the quote value on the next line; the "quote" key name
        // appears only as this helper's last argument.
        TextUtils2.writeLongField(value_.textRevision, textRevisionAdapter, writer, "quote")
        this.quoteAdapter.toJson(writer, value_.quote)
        writer.name("attachments")
        this.attachmentsAdapter.toJson(writer, value_.attachments)
        writer.name("submissions")
        this.submissionsAdapter.toJson(writer, value_.submissions)
        writer.name("outgoing")
        this.outgoingAdapter.toJson(writer, value_.outgoing)
        writer.endObject()
    }

    /**
     * 36 is the length of the label text.
     */
    override fun toString(): String = TextUtils2.newBuilderWith(36, "GeneratedJsonAdapter(QbotSavedDraft)", "toString(...)").toString()
}
