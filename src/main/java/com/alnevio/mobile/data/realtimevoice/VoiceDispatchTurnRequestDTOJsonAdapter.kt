/*
 * Reads and writes VoiceDispatchTurnRequestDTO as JSON through Moshi without reflecting over
 * fields. fromJson matches each key against the options table and keeps the values in locals. It
 * tracks in a bitmask which of the two defaulted parameters, model and mode, were read. The six
 * required fields must be present and non-null, or it throws. When both defaulted fields were read
 * it calls the constructor directly; otherwise it calls the synthetic defaults constructor, which
 * it finds once by reflection and caches in constructorRef. toJson writes all eight keys in a
 * fixed order.
 */
package com.alnevio.mobile.data.realtimevoice

/**
 * The three delegate adapters are resolved once from this Moshi instance and reused by every call.
 */
class VoiceDispatchTurnRequestDTOJsonAdapter(
    moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<VoiceDispatchTurnRequestDTO>() {
    /**
     * The key order here sets the indices that selectName returns, from 0 for
     * voice_conversation_id to 7 for mode, so it must stay in step with the when branches in
     * fromJson or values land in the wrong fields.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("voice_conversation_id", "audio_item_id", "transcript", "recent_context", "locale", "request_id", "model", "mode")

    /**
     * Shared by the six required string fields and by mode; the last argument only names the
     * property in error messages.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "voiceConversationID")

    /**
     * Built for the parameterized type List<VoiceRecentContextDTO>, so each context entry is
     * parsed by Moshi's adapter for that class.
     */
    private val recentContextAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<VoiceRecentContextDTO>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, VoiceRecentContextDTO::class.java), kotlin.collections.emptySet(), "recentContext")

    /**
     * Typed as nullable so that a JSON null for model is kept as null rather than rejected.
     */
    private val modelAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "model")

    /**
     * Capacity 49 is the exact length of the result: 21 characters for the prefix, 27 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): kotlin.String = buildString(49) {
            append("GeneratedJsonAdapter(").append("VoiceDispatchTurnRequestDTO").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): VoiceDispatchTurnRequestDTO {
        var voiceConversationID: kotlin.String? = null
        var audioItemID: kotlin.String? = null
        var transcript: kotlin.String? = null
        var recentContext: kotlin.collections.List<VoiceRecentContextDTO>? = null
        var locale: kotlin.String? = null
        var requestID: kotlin.String? = null
        var model: kotlin.String? = null
        var mode: kotlin.String? = null
        // Each set bit marks a constructor parameter that is still left to its default; -1 starts
        // with all bits set, and bits 6 and 7, the parameter positions of model and mode, are
        // cleared as those keys are read.
        var `_mask0` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key seen twice keeps its last value; a JSON null for a required field throws
                // here at once, while an absent field fails only after the loop.
                0 -> {
                    val _v = stringAdapter.fromJson(reader)
                    if (_v == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("voiceConversationID", "voice_conversation_id", reader)
                    }
                    voiceConversationID = _v
                }
                1 -> {
                    val _v = stringAdapter.fromJson(reader)
                    if (_v == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("audioItemID", "audio_item_id", reader)
                    }
                    audioItemID = _v
                }
                2 -> {
                    val _v = stringAdapter.fromJson(reader)
                    if (_v == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("transcript", "transcript", reader)
                    }
                    transcript = _v
                }
                3 -> {
                    val _v = recentContextAdapter.fromJson(reader)
                    if (_v == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("recentContext", "recent_context", reader)
                    }
                    recentContext = _v
                }
                4 -> {
                    val _v = stringAdapter.fromJson(reader)
                    if (_v == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("locale", "locale", reader)
                    }
                    locale = _v
                }
                5 -> {
                    val _v = stringAdapter.fromJson(reader)
                    if (_v == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("requestID", "request_id", reader)
                    }
                    requestID = _v
                }
                6 -> {
                    model = modelAdapter.fromJson(reader)
                    // Model counts as supplied even when its value was JSON null, which then
                    // reaches the constructor as null rather than as the default.
                    `_mask0` = `_mask0` and 0x40.inv()
                }
                7 -> {
                    val _v = stringAdapter.fromJson(reader)
                    if (_v == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("mode", "mode", reader)
                    }
                    mode = _v
                    // Bit 7 is cleared only after the null check, so a cleared bit means mode
                    // holds a non-null string.
                    `_mask0` = `_mask0` and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff3f is -1 with bits 6 and 7 cleared, which holds only when both model and mode
        // were read, so the cast of mode cannot fail. If only mode arrived, the mask is
        // 0xffffff7f, the else branch runs and model takes its default.
        if (`_mask0` == 0xffffff3f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return VoiceDispatchTurnRequestDTO(
                voiceConversationID = voiceConversationID ?: throw com.squareup.moshi.internal.Util.missingProperty("voiceConversationID", "voice_conversation_id", reader),
                audioItemID = audioItemID ?: throw com.squareup.moshi.internal.Util.missingProperty("audioItemID", "audio_item_id", reader),
                transcript = transcript ?: throw com.squareup.moshi.internal.Util.missingProperty("transcript", "transcript", reader),
                recentContext = recentContext ?: throw com.squareup.moshi.internal.Util.missingProperty("recentContext", "recent_context", reader),
                locale = locale ?: throw com.squareup.moshi.internal.Util.missingProperty("locale", "locale", reader),
                requestID = requestID ?: throw com.squareup.moshi.internal.Util.missingProperty("requestID", "request_id", reader),
                model = model,
                mode = mode as kotlin.String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: java.lang.reflect.Constructor<VoiceDispatchTurnRequestDTO> = this.constructorRef ?: VoiceDispatchTurnRequestDTO::class.java.getDeclaredConstructor(kotlin.String::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                kotlin.collections.List::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                Integer.TYPE,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Besides the eight values, the defaults constructor takes the mask and a null marker;
            // it uses defaults for parameters whose bits are still set, so the model or mode
            // passed at those positions is ignored. Required fields still throw missingProperty if
            // never read.
            return localConstructor.newInstance(
                voiceConversationID ?: throw com.squareup.moshi.internal.Util.missingProperty("voiceConversationID", "voice_conversation_id", reader),
                audioItemID ?: throw com.squareup.moshi.internal.Util.missingProperty("audioItemID", "audio_item_id", reader),
                transcript ?: throw com.squareup.moshi.internal.Util.missingProperty("transcript", "transcript", reader),
                recentContext ?: throw com.squareup.moshi.internal.Util.missingProperty("recentContext", "recent_context", reader),
                locale ?: throw com.squareup.moshi.internal.Util.missingProperty("locale", "locale", reader),
                requestID ?: throw com.squareup.moshi.internal.Util.missingProperty("requestID", "request_id", reader),
                model,
                mode,
                `_mask0`,
                null
            )
        }
    }

    /**
     * Keys are written in declaration order, and model goes to its adapter even when null, so how
     * a null model appears is up to that adapter and the writer's null settings.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: VoiceDispatchTurnRequestDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("voice_conversation_id")
        stringAdapter.toJson(writer, value_.voiceConversationID)
        writer.name("audio_item_id")
        stringAdapter.toJson(writer, value_.audioItemID)
        writer.name("transcript")
        stringAdapter.toJson(writer, value_.transcript)
        writer.name("recent_context")
        recentContextAdapter.toJson(writer, value_.recentContext)
        writer.name("locale")
        stringAdapter.toJson(writer, value_.locale)
        writer.name("request_id")
        stringAdapter.toJson(writer, value_.requestID)
        writer.name("model")
        modelAdapter.toJson(writer, value_.model)
        writer.name("mode")
        stringAdapter.toJson(writer, value_.mode)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<VoiceDispatchTurnRequestDTO>? = null
}
