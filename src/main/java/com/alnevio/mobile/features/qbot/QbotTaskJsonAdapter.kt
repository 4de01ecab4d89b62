/*
 * Converts QbotTask to and from a JSON object keyed by snake_case names. fromJson reads fields in
 * any order, skips unknown keys and clears one mask bit for each defaulted property it sees; id,
 * workerId, title and status have no bits and must appear and be non-null or decoding throws. When
 * every defaulted property was present the regular constructor is used, otherwise a cached
 * reflective call to Kotlin's defaults constructor fills the gaps. toJson writes all ten keys in
 * declaration order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotTaskJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QbotTask>() {
    /**
     * Positions in this list are the indexes handled by the when branches below, so reordering
     * names means renumbering the branches.
     */
    private val options = JsonReader.Options.of(
        "ticket_id",
        "worker_task_id",
        "title",
        "status",
        "execution_status",
        "attention_reason",
        "version",
        "pending_interaction_count",
        "submitted_interaction_count",
        "session_id"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Used for attentionReason and sessionId, whose JSON null is kept as null instead of throwing.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "attentionReason"
    )

    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "version")

    /**
     * javaObjectType requests the boxed Long, so a JSON null decodes to null for the two
     * interaction counts.
     */
    private val nullableLongAdapter = moshi.adapter<Long?>(
        Long::class.javaObjectType, emptySet(),
        "pendingCount"
    )

    /**
     * Looked up once, on the first decode that omits a defaulted key, then reused by later
     * decodes.
     */
    @Volatile
    private var constructorRef: Constructor<QbotTask>? = null

    override fun toString(): String = "GeneratedJsonAdapter(QbotTask)"

    override fun fromJson(reader: JsonReader): QbotTask {
        var id: String? = null

        var workerId: String? = null

        var title: String? = null

        var status: String? = null

        var executionStatus: String? = null

        var attentionReason: String? = null

        // Only a placeholder: when version is absent its bit stays set and the constructor's
        // default of 0 applies instead.
        var version: Long? = 0L

        var pendingCount: Long? = null

        var submittedCount: Long? = null

        var sessionId: String? = null

        // A cleared bit marks a property read from JSON; set bits fall back to the constructor default.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required strings throw on JSON null here and, if never seen at all, throw at
                // construction below.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "ticket_id",
                    reader
                )
                1 -> workerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "workerId",
                    "worker_task_id",
                    reader
                )
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title",
                    "title",
                    reader
                )
                3 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "status",
                    "status",
                    reader
                )
                4 -> {
                    executionStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "executionStatus",
                        "execution_status",
                        reader
                    )
                    // Bits follow parameter positions: executionStatus is the fifth parameter,
                    // index 4, hence 0x10; the next five properties use 0x20 through 0x200.
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    // A JSON null still clears the bit, so the value stays null rather than taking
                    // the default, which for this property is also null.
                    attentionReason = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    version = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version",
                        "version",
                        reader
                    )
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    pendingCount = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    submittedCount = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }


                -1 -> {
                    // Unrecognised keys, index -1, are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc0f is -1 with bits 0x10 to 0x200 cleared, i.e. all six defaulted keys present;
        // e.g. omitting version leaves 0x40 set, giving 0xfffffc4f and the reflective path.
        if (mask == 0xfffffc0f.toInt()) {
            // The missingProperty checks run in argument order, so the first absent required key
            // is the one reported.
            return QbotTask(
                id = id ?: throw Util.missingProperty("id", "ticket_id", reader),
                workerId = workerId ?: throw Util.missingProperty(
                    "workerId",
                    "worker_task_id",
                    reader
                ),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                executionStatus = executionStatus as String,
                attentionReason = attentionReason,
                version = version as Long,
                pendingCount = pendingCount,
                submittedCount = submittedCount,
                sessionId = sessionId
            )
        }
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Parameter types mirror QbotTask: primitive long for version, boxed Long for the
            // nullable counts, then the Int mask and the marker; any mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException.
            localConstructor = QbotTask::class.java.getDeclaredConstructor(
                String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, java.lang.Long.TYPE, Long::class.javaObjectType, Long::class.javaObjectType,
                String::class.java, java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // Required values are checked again here because this path runs whenever any defaulted key
        // was missing, whether or not the required ones arrived.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "ticket_id", reader),
            workerId ?: throw Util.missingProperty("workerId", "worker_task_id", reader),
            title
                ?: throw Util.missingProperty("title", "title", reader),
            status
                ?: throw Util.missingProperty("status", "status", reader),
            executionStatus, attentionReason,
            version, pendingCount, submittedCount,
            sessionId, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: QbotTask?) {
        // Null input fails here; callers that need null support must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("ticket_id")
        stringAdapter.toJson(writer, value.id)


        writer.name("worker_task_id")
        stringAdapter.toJson(writer, value.workerId)


        writer.name("title")
        stringAdapter.toJson(writer, value.title)


        writer.name("status")
        stringAdapter.toJson(writer, value.status)


        writer.name("execution_status")
        stringAdapter.toJson(writer, value.executionStatus)


        // Nullable properties go through the nullable adapters, which accept a null value; the
        // plain string adapter only receives the non-null properties.
        writer.name("attention_reason")
        nullableStringAdapter.toJson(writer, value.attentionReason)


        writer.name("version")
        longAdapter.toJson(writer, value.version)


        writer.name("pending_interaction_count")
        nullableLongAdapter.toJson(writer, value.pendingCount)


        writer.name("submitted_interaction_count")
        nullableLongAdapter.toJson(writer, value.submittedCount)


        writer.name("session_id")
        nullableStringAdapter.toJson(writer, value.sessionId)
        writer.endObject()
    }

}
