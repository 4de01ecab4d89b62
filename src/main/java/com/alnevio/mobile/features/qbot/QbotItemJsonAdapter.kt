/*
 * Converts QbotItem to and from JSON by hand, matching field names through a fixed options table.
 * Reading puts each field into a local, rejects explicit nulls for non-null fields and records in
 * a bitmask which defaulted fields appeared. It then builds the item through the primary
 * constructor when every defaulted field was present. Otherwise it uses the Kotlin defaults
 * constructor, found by reflection and cached. Writing emits every serialized field in table
 * order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotItem>() {
    @Volatile
    private var constructorRef: Constructor<QbotItem>? = null

    /**
     * selectName reports names by their position here: item_id is 0 and tool_call is 11, matching
     * the when branches in fromJson. Indices 5 to 11 are the defaulted fields and map to mask bits
     * 0x20 through 0x800.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "item_id", "item_order", "revision", "kind", "role", "timestamp", "updated_at",
        "summary", "source", "deleted", "is_read", "tool_call",
    )

    /**
     * One adapter reads and writes all seven string fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val summaryAdapter: JsonAdapter<QbotSummary> =
        moshi.adapter(QbotSummary::class.java, emptySet(), "summary")

    private val mapStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(),
            "source",
        )

    /**
     * Shared by deleted and is_read.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "deleted")

    /**
     * The result is nullable because tool_call is the only field whose JSON null is accepted
     * rather than rejected.
     */
    private val toolCallAdapter: JsonAdapter<QbotToolCall?> =
        moshi.adapter(QbotToolCall::class.java, emptySet(), "toolCall")

    override fun fromJson(reader: JsonReader): QbotItem? {
        // These starting values never reach the item. The fast path needs both fields to be read,
        // and on the defaults path their still-set mask bits make the constructor use its own
        // defaults.
        var deleted: Boolean? = false
        var isRead: Boolean? = false
        // Required fields stay null until read, and an absent one is reported only after the whole
        // object has been consumed.
        var id: String? = null
        var order: String? = null
        var revision: String? = null
        var kind: String? = null
        var role: String? = null
        var timestamp: String? = null
        var updatedAt: String? = null
        var summary: QbotSummary? = null
        var source: Map<String, String>? = null
        var toolCall: QbotToolCall? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a non-null field throws at once, naming both the
                // Kotlin and the JSON name, instead of waiting for the missing-property check.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "item_id", reader)
                1 -> order = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("order", "item_order", reader)
                2 -> revision = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("revision", "revision", reader)
                3 -> kind = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("kind", "kind", reader)
                4 -> role = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("role", "role", reader)
                5 -> {
                    timestamp = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    // Clearing bit 5 marks timestamp as supplied. Later branches clear bits 6 to
                    // 11, so bit n stands for constructor parameter n.
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    updatedAt = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("updatedAt", "updated_at", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    summary = summaryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("summary", "summary", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    source = mapStringStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("source", "source", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    deleted = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deleted", "deleted", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    isRead = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isRead", "is_read", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    toolCall = toolCallAdapter.fromJson(reader)
                    // The bit is cleared even when tool_call is JSON null, so an explicit null is
                    // passed through instead of being replaced by the default.
                    mask0 = mask0 and 0x800.inv()
                }
                -1 -> {
                    // Unknown names are skipped along with their values, so extra fields in the
                    // JSON don't fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All defaulted serialized parameters were present.
        if (mask0 == 0xfffff01f.toInt()) {
            // Example: when all seven defaulted fields appear, mask0 is -1 with bits 0x20 to 0x800
            // cleared, which is 0xfffff01f. The casts below cannot fail because each of those
            // locals was assigned a non-null value. The two transient fields take their defaults
            // from the primary constructor.
            return QbotItem(
                id = id ?: throw Util.missingProperty("id", "item_id", reader),
                order = order ?: throw Util.missingProperty("order", "item_order", reader),
                revision = revision ?: throw Util.missingProperty("revision", "revision", reader),
                kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
                role = role ?: throw Util.missingProperty("role", "role", reader),
                timestamp = timestamp as String,
                updatedAt = updatedAt as String,
                summary = summary as QbotSummary,
                source = source as Map<String, String>,
                deleted = deleted as Boolean,
                isRead = isRead as Boolean,
                toolCall = toolCall,
            )
        }

        // The synthetic defaults constructor fills in the parameters missing from the JSON.
        val localConstructor: Constructor<QbotItem> = this.constructorRef
            ?: QbotItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                QbotSummary::class.java,
                Map::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                QbotToolCall::class.java,
                Map::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

        // Arguments follow declaration order, then the mask, then the marker. localImageUris and
        // handoffPending receive null and false as placeholders; their bits 0x1000 and 0x2000 are
        // never cleared, so the constructor substitutes their defaults. Example: JSON lacking only
        // summary leaves mask0 at 0xfffff09f, bit 0x80 stays set, and summary becomes
        // QbotSummary().
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "item_id", reader),
            order ?: throw Util.missingProperty("order", "item_order", reader),
            revision ?: throw Util.missingProperty("revision", "revision", reader),
            kind ?: throw Util.missingProperty("kind", "kind", reader),
            role ?: throw Util.missingProperty("role", "role", reader),
            timestamp,
            updatedAt,
            summary,
            source,
            deleted,
            isRead,
            toolCall,
            null,
            false,
            mask0,
            null,
        )
    }

    /**
     * Writes every serialized field, defaults included, in options order, and never writes the two
     * transient fields. A null value throws, because null output is left to a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: QbotItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("item_order")
        stringAdapter.toJson(writer, value.order)
        writer.name("revision")
        stringAdapter.toJson(writer, value.revision)
        writer.name("kind")
        stringAdapter.toJson(writer, value.kind)
        writer.name("role")
        stringAdapter.toJson(writer, value.role)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value.updatedAt)
        writer.name("summary")
        summaryAdapter.toJson(writer, value.summary)
        writer.name("source")
        mapStringStringAdapter.toJson(writer, value.source)
        writer.name("deleted")
        booleanAdapter.toJson(writer, value.deleted)
        writer.name("is_read")
        booleanAdapter.toJson(writer, value.isRead)
        writer.name("tool_call")
        toolCallAdapter.toJson(writer, value.toolCall)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 30 is the exact length of the appended text.
        return buildString(30) {
            append("GeneratedJsonAdapter(QbotItem)")
        }
    }
}
