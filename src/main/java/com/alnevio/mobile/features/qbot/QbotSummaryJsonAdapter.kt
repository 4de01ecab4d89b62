/*
 * Converts QbotSummary to and from JSON using per-type delegate adapters that are built once from
 * the Moshi instance. fromJson reads each key into a local variable, matching the key by its
 * position in the options table, and clears that key's bit in an Int mask. When the object ends,
 * it calls the primary constructor if all 24 keys appeared. Otherwise it calls the Kotlin
 * default-arguments constructor, looked up once by reflection and cached, and passes the mask so
 * that absent keys take their defaults. toJson writes all 24 keys in the same fixed order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<QbotSummary>() {
    /**
     * The position of each name here is the index selectName returns, the branch taken in fromJson
     * and the mask bit cleared. Inserting or reordering a name means renumbering those branches,
     * the bits and the constructor argument order together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "title", "description", "subtitle", "name", "file_type", "size", "status", "action_pending", "icon_url", "truncated", "quote", "attachments", "questions", "actions", "thumbnail", "description_i18n", "title_i18n", "direction", "peer_name", "peer_bot_id", "message_id", "excerpt", "error_type")

    /**
     * One String adapter is shared by every nullable String property, so a JSON null is accepted
     * and yields null.
     */
    private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "text")

    /**
     * javaObjectType gives the boxed java.lang.Long, which lets size be null, unlike the primitive
     * long.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "size")

    private val booleanNullableAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "actionPending")

    /**
     * The primitive boolean type serves the non-null truncated field, while actionPending uses the
     * boxed type on the line above so it can hold null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "truncated")

    private val quoteAdapter: JsonAdapter<QbotQuote?> = moshi.adapter(QbotQuote::class.java, emptySet(), "quote")

    /**
     * Types.newParameterizedType keeps the element type, so each list element is decoded as
     * QbotAttachment instead of an untyped map.
     */
    private val attachmentsAdapter: JsonAdapter<List<QbotAttachment>> = moshi.adapter(Types.newParameterizedType(List::class.java, QbotAttachment::class.java), emptySet(), "attachments")

    private val questionsAdapter: JsonAdapter<List<QbotQuestion>> = moshi.adapter(Types.newParameterizedType(List::class.java, QbotQuestion::class.java), emptySet(), "questions")

    private val actionsAdapter: JsonAdapter<List<QbotAction>> = moshi.adapter(Types.newParameterizedType(List::class.java, QbotAction::class.java), emptySet(), "actions")

    private val thumbnailAdapter: JsonAdapter<QbotArtifactThumbnail?> = moshi.adapter(QbotArtifactThumbnail::class.java, emptySet(), "thumbnail")

    /**
     * A single Map<String, String> adapter serves both descriptionI18n and titleI18n.
     */
    private val mapAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "descriptionI18n")

    @Volatile
    private var constructorRef: Constructor<QbotSummary>? = null

    override fun fromJson(reader: JsonReader): QbotSummary? {
        // The false start value is only passed when truncated was present or in the fast path;
        // when the key is absent the mask bit makes the constructor apply its own default.
        var truncated: Boolean = false
        `reader`.beginObject()
        var attachments: List<QbotAttachment>? = null
        var questions: List<QbotQuestion>? = null
        var iconUrl: String? = null
        var quote: QbotQuote? = null
        var text: String? = null
        var title: String? = null
        var description: String? = null
        var subtitle: String? = null
        var name: String? = null
        var fileType: String? = null
        var size: Long? = null
        var status: String? = null
        var actionPending: Boolean? = null
        var thumbnail: QbotArtifactThumbnail? = null
        var descriptionI18n: Map<String, String>? = null
        var titleI18n: Map<String, String>? = null
        var direction: String? = null
        var peerName: String? = null
        var peerBotId: String? = null
        var messageId: String? = null
        var excerpt: String? = null
        var errorType: String? = null
        // Each bit still set marks a property absent from the JSON, so its default applies.
        var mask: Int = -1
        var actions: List<QbotAction>? = null
        while (`reader`.hasNext()) {
            // Keys may come in any order, and a repeated key overwrites the earlier value; its bit
            // is simply cleared again.
            when (`reader`.selectName(options)) {
                -1 -> {
                    `reader`.skipName()
                    `reader`.skipValue()
                }
                0 -> {
                    text = textAdapter.fromJson(`reader`)
                    mask = mask and 1.inv()
                }
                1 -> {
                    title = textAdapter.fromJson(`reader`)
                    mask = mask and 2.inv()
                }
                2 -> {
                    description = textAdapter.fromJson(`reader`)
                    mask = mask and 4.inv()
                }
                3 -> {
                    subtitle = textAdapter.fromJson(`reader`)
                    mask = mask and 8.inv()
                }
                4 -> {
                    name = textAdapter.fromJson(`reader`)
                    mask = mask and 16.inv()
                }
                5 -> {
                    fileType = textAdapter.fromJson(`reader`)
                    mask = mask and 32.inv()
                }
                6 -> {
                    size = longAdapter.fromJson(`reader`)
                    mask = mask and 64.inv()
                }
                7 -> {
                    status = textAdapter.fromJson(`reader`)
                    mask = mask and 128.inv()
                }
                8 -> {
                    actionPending = booleanNullableAdapter.fromJson(`reader`)
                    mask = mask and 256.inv()
                }
                9 -> {
                    iconUrl = textAdapter.fromJson(`reader`)
                    mask = mask and 512.inv()
                }
                // A JSON null for truncated fails with a JsonDataException naming the property and
                // JSON path, because the property is non-null. The list fields below follow the
                // same rule.
                10 -> {
                    truncated = booleanAdapter.fromJson(`reader`) ?: throw Util.unexpectedNull("truncated", "truncated", `reader`)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    quote = quoteAdapter.fromJson(`reader`)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    // A bit is cleared only after a non-null list is stored, so a cleared bit
                    // guarantees the local is non-null. The casts in the fast path rely on this.
                    attachments = attachmentsAdapter.fromJson(`reader`) ?: throw Util.unexpectedNull("attachments", "attachments", `reader`)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    questions = questionsAdapter.fromJson(`reader`) ?: throw Util.unexpectedNull("questions", "questions", `reader`)
                    mask = mask and 8192.inv()
                }
                14 -> {
                    actions = actionsAdapter.fromJson(`reader`) ?: throw Util.unexpectedNull("actions", "actions", `reader`)
                    mask = mask and 16384.inv()
                }
                15 -> {
                    thumbnail = thumbnailAdapter.fromJson(`reader`)
                    // From bit 15 onward the mask constant is written as its inverted value:
                    // -32769 equals 32768.inv(), which clears bit 15 just as the earlier branches
                    // do.
                    mask = mask and -32769
                }
                16 -> {
                    descriptionI18n = mapAdapter.fromJson(`reader`)
                    mask = mask and -65537
                }
                17 -> {
                    titleI18n = mapAdapter.fromJson(`reader`)
                    mask = mask and -131073
                }
                18 -> {
                    direction = textAdapter.fromJson(`reader`)
                    mask = mask and -262145
                }
                19 -> {
                    peerName = textAdapter.fromJson(`reader`)
                    mask = mask and -524289
                }
                20 -> {
                    peerBotId = textAdapter.fromJson(`reader`)
                    mask = mask and -1048577
                }
                21 -> {
                    messageId = textAdapter.fromJson(`reader`)
                    mask = mask and -2097153
                }
                22 -> {
                    excerpt = textAdapter.fromJson(`reader`)
                    mask = mask and -4194305
                }
                23 -> {
                    errorType = textAdapter.fromJson(`reader`)
                    mask = mask and -8388609
                }
            }
        }
        `reader`.endObject()
        // -16777216 is 0xFF000000, which is -1 with bits 0 through 23 all cleared, meaning every
        // key appeared. For example, if only "excerpt" is missing, bit 22 stays set and the mask
        // is 0xFF400000, so the default-arguments path runs. Bits 24 to 31 match no parameter and
        // are never cleared.
        if (mask == -16777216) {
            return QbotSummary(text, title, description, subtitle, name, fileType, size, status, actionPending, iconUrl, truncated, quote, attachments as List<QbotAttachment>, questions as List<QbotQuestion>, actions as List<QbotAction>, thumbnail, descriptionI18n, titleI18n, direction, peerName, peerBotId, messageId, excerpt, errorType)
        }
        // A cache miss, including two threads missing at the same time, only repeats the lookup;
        // each finds the same constructor.
        var constructor: Constructor<QbotSummary>? = constructorRef
        if (constructor == null) {
            // The 26 parameter types mirror the data class order: boxed Long and Boolean for the
            // nullable fields, primitive boolean for truncated, and raw List and Map because
            // generics are erased. The list ends with the int mask and the marker type that tells
            // this constructor apart from the primary one.
            val clsArr = arrayOfNulls<Class<*>>(26)
            clsArr[0] = String::class.java
            clsArr[1] = String::class.java
            clsArr[2] = String::class.java
            clsArr[3] = String::class.java
            clsArr[4] = String::class.java
            clsArr[5] = String::class.java
            clsArr[6] = Long::class.javaObjectType
            clsArr[7] = String::class.java
            clsArr[8] = Boolean::class.javaObjectType
            clsArr[9] = String::class.java
            clsArr[10] = java.lang.Boolean.TYPE
            clsArr[11] = QbotQuote::class.java
            clsArr[12] = List::class.java
            clsArr[13] = List::class.java
            clsArr[14] = List::class.java
            clsArr[15] = QbotArtifactThumbnail::class.java
            clsArr[16] = Map::class.java
            clsArr[17] = Map::class.java
            clsArr[18] = String::class.java
            clsArr[19] = String::class.java
            clsArr[20] = String::class.java
            clsArr[21] = String::class.java
            clsArr[22] = String::class.java
            clsArr[23] = String::class.java
            clsArr[24] = Integer.TYPE
            clsArr[25] = Util.DEFAULT_CONSTRUCTOR_MARKER
            val constructor2: Constructor<QbotSummary> = QbotSummary::class.java.getDeclaredConstructor(*clsArr)
            constructorRef = constructor2
            constructor = constructor2
        }
        // Absent properties still pass their local values (null, or false for truncated), but the
        // set mask bits make the constructor substitute the declared defaults. The final null
        // fills the marker parameter.
        return constructor.newInstance(text, title, description, subtitle, name, fileType, size, status, actionPending, iconUrl, truncated, quote, attachments, questions, actions, thumbnail, descriptionI18n, titleI18n, direction, peerName, peerBotId, messageId, excerpt, errorType, mask, null)
    }

    /**
     * Writing a null summary is rejected here; callers that need to write null must use the
     * nullSafe wrapper named in the message.
     */
    override fun `toJson`(`writer`: JsonWriter, qBotSummary: QbotSummary?) {
        if (`qBotSummary` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 24 names are always emitted in fixed order. Null values are handed to the delegates,
        // and whether they appear in the output depends on the writer's serializeNulls setting.
        `writer`.beginObject()
        `writer`.name("text")
        textAdapter.toJson(`writer`, `qBotSummary`.text)
        `writer`.name("title")
        textAdapter.toJson(`writer`, `qBotSummary`.title)
        `writer`.name("description")
        textAdapter.toJson(`writer`, `qBotSummary`.description)
        `writer`.name("subtitle")
        textAdapter.toJson(`writer`, `qBotSummary`.subtitle)
        `writer`.name("name")
        textAdapter.toJson(`writer`, `qBotSummary`.name)
        `writer`.name("file_type")
        textAdapter.toJson(`writer`, `qBotSummary`.fileType)
        `writer`.name("size")
        longAdapter.toJson(`writer`, `qBotSummary`.size)
        `writer`.name("status")
        textAdapter.toJson(`writer`, `qBotSummary`.status)
        `writer`.name("action_pending")
        booleanNullableAdapter.toJson(`writer`, `qBotSummary`.actionPending)
        `writer`.name("icon_url")
        textAdapter.toJson(`writer`, `qBotSummary`.iconUrl)
        `writer`.name("truncated")
        booleanAdapter.toJson(`writer`, `qBotSummary`.truncated)
        `writer`.name("quote")
        quoteAdapter.toJson(`writer`, `qBotSummary`.quote)
        `writer`.name("attachments")
        attachmentsAdapter.toJson(`writer`, `qBotSummary`.attachments)
        `writer`.name("questions")
        questionsAdapter.toJson(`writer`, `qBotSummary`.questions)
        `writer`.name("actions")
        actionsAdapter.toJson(`writer`, `qBotSummary`.actions)
        `writer`.name("thumbnail")
        thumbnailAdapter.toJson(`writer`, `qBotSummary`.thumbnail)
        `writer`.name("description_i18n")
        mapAdapter.toJson(`writer`, `qBotSummary`.descriptionI18n)
        `writer`.name("title_i18n")
        mapAdapter.toJson(`writer`, `qBotSummary`.titleI18n)
        `writer`.name("direction")
        textAdapter.toJson(`writer`, `qBotSummary`.direction)
        `writer`.name("peer_name")
        textAdapter.toJson(`writer`, `qBotSummary`.peerName)
        `writer`.name("peer_bot_id")
        textAdapter.toJson(`writer`, `qBotSummary`.peerBotId)
        `writer`.name("message_id")
        textAdapter.toJson(`writer`, `qBotSummary`.messageId)
        `writer`.name("excerpt")
        textAdapter.toJson(`writer`, `qBotSummary`.excerpt)
        `writer`.name("error_type")
        textAdapter.toJson(`writer`, `qBotSummary`.errorType)
        `writer`.endObject()
    }

    override fun toString(): String {
        // The capacity of 33 is exactly the length of the label appended next.
        val sb = StringBuilder(33)
        sb.append("GeneratedJsonAdapter(QbotSummary)")
        return sb.toString()
    }
}
