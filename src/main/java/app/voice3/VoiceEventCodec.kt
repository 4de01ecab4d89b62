/*
 * Turns raw server JSON for the realtime voice protocol into a DecodedEvent, and builds the JSON
 * envelopes sent back to the server. Parsing first checks the envelope: the protocol version must
 * match exactly, and the session id and type must not be blank. If any check fails, it throws
 * InvalidResponseException. It then maps the upper-cased type to zero or more RealtimeEvent values
 * read from the payload. A few types instead return at once with a flag or item id set on
 * DecodedEvent and no events. Outgoing builders all go through buildEnvelope, which shares
 * PROTOCOL_VERSION with the parser's version check.
 */
package app.voice3

import app.realtime.AgentOperationUpdated
import app.realtime.AssistantTranscriptFinal
import app.realtime.AssistantTranscriptSnapshot
import app.realtime.InputTranscriptFinal
import app.realtime.InputTranscriptPartial
import app.realtime.LifecycleChanged
import app.realtime.OutputStopped
import app.realtime.ProviderSessionStarted
import app.realtime.ResponseCancelled
import app.realtime.ResponseCompleted
import app.realtime.ResponseFailed
import app.realtime.ResponseFinished
import app.realtime.ResponseStarted
import app.realtime.ResponseStatusOther
import app.realtime.SessionEnded
import app.realtime.SessionReady
import app.realtime.UserSpeechStarted
import app.realtime.UserSpeechStopped
import app.realtime.RealtimeEvent
import app.realtime.ServerError
import org.json.JSONException
import org.json.JSONObject

/**
 * Result of one parsed message; responseCancelled, inputCommitItemID and audioModeUpdated are set
 * only by the RESPONSE_CANCELLED, INPUT_COMMITTED and AUDIO_MODE_UPDATED cases, each of which
 * returns with an empty event list.
 */
data class DecodedEvent(
    val type: String,
    val events: List<RealtimeEvent>,
    val eventID: String?,
    val responseCancelled: Boolean = false,
    val inputCommitItemID: String? = null,
    val audioModeUpdated: Boolean = false,
)

class VoiceEventCodec {

    companion object {
        /**
         * The payload always carries enabled=false; a null or blank eventID leaves event_id out of
         * the envelope.
         */
        fun buildAudioModeSetEvent(sessionID: String, eventID: String?): String {
            val payload = JSONObject()
                .put("enabled", false)
            return buildEnvelope(
                sessionID = sessionID,
                eventID = eventID,
                type = "AUDIO_MODE_SET",
                payload = payload,
            )
        }

        fun parseServerEvent(raw: String): DecodedEvent {

            // Malformed JSON surfaces as the same InvalidResponseException as a bad envelope, with
            // no parser detail kept.
            val root = try {
                JSONObject(raw)
            } catch (_: JSONException) {
                throwInvalidResponse()
            }

            // The version must match exactly; a missing field reads as an empty string and fails
            // too.
            if (root.optString("version") != PROTOCOL_VERSION) {
                throwInvalidResponse()
            }

            val sessionId = root.optString("session_id")

            if (sessionId.isBlank()) {
                throwInvalidResponse()
            }

            // Because of this normalising, " text " and "text" both select the TEXT branch below.
            val type = root.optString("type")
                .trim()
                .uppercase()

            if (type.isBlank()) {
                throwInvalidResponse()
            }

            val eventId = root.optString("event_id")
                .takeIf { !it.isBlank() }

            val payload = root.optJSONObject("payload") ?: JSONObject()

            // Fields may sit under payload.data or directly in payload; without a data object both
            // lookups read the same object.
            val data = payload.optJSONObject("data") ?: payload

            // Lookup order is payload.response_id, then data.responseId, then data.response_id;
            // each must be non-blank after trimming, and the result may stay null.
            val responseId = payload
                .optTrimmedString("response_id")
                ?: data.optTrimmedString("responseId")
                ?: data.optTrimmedString("response_id")

            val events: List<RealtimeEvent> = when (type) {
                "SESSION_READY" -> {
                    val providerSessionId =
                        payload.optTrimmedString("provider_session_id")

                    listOf(
                        SessionReady(
                            providerSessionId = providerSessionId,
                        ),
                        ProviderSessionStarted(
                            providerSessionId = providerSessionId,
                        ),
                    )
                }

                "SESSION_ENDED" -> {
                    listOf(
                        SessionEnded,
                    )
                }

                "RESPONSE_STARTED" -> {
                    // Without any response id the envelope's event_id is used, which itself may be
                    // null.
                    listOf(
                        ResponseStarted(
                            responseId = responseId
                                ?: eventId,
                        ),
                    )
                }

                "TEXT", "SPEAK" -> {
                    // A missing or whitespace-only text yields no event rather than an empty
                    // transcript.
                    data.optTrimmedString("text")
                        ?.let { text ->
                            listOf(
                                AssistantTranscriptFinal(
                                    responseID = responseId,
                                    text = text,
                                ),
                            )
                        }
                        .orEmpty()
                }

                "ASSISTANT_MESSAGE_UPSERT" -> {
                    val text = data.optTrimmedString("text")
                    val messageId = data.optTrimmedString("message_id") ?: eventId
                    // Phase is compared exactly and untrimmed, so only "confirmed" gives a final
                    // transcript; "Confirmed" or a missing phase gives a snapshot, and missing
                    // text gives no event at all.
                    val event = when {
                        text == null -> null
                        data.optString("phase") == "confirmed" ->
                            AssistantTranscriptFinal(messageId, text)
                        else -> AssistantTranscriptSnapshot(messageId, text)
                    }
                    listOfNotNull(event)
                }

                "RESPONSE_FINISHED" -> {
                    // Status is lowercased, so "Cancelled", "canceled" and "CANCELED" all map to
                    // ResponseCancelled; a missing status becomes ResponseStatusOther(null).
                    val status = data.optTrimmedString("status")
                        ?.lowercase()

                    val state = when (status) {
                        "completed" ->
                            ResponseCompleted

                        "failed" ->
                            ResponseFailed

                        "canceled", "cancelled" ->
                            ResponseCancelled

                        else ->
                            ResponseStatusOther(status)
                    }

                    // In this branch OutputStopped is always listed before ResponseFinished, both
                    // with the same possibly null response id.
                    listOf(
                        OutputStopped(
                            responseId = responseId,
                        ),
                        ResponseFinished(
                            responseID = responseId,
                            status = state,
                        ),
                    )
                }

                "RESPONSE_CANCELLED" -> {
                    // The cancelled flag is read from payload itself, not from data, and is false
                    // when absent.
                    return DecodedEvent(
                        type = type,
                        events = emptyList(),
                        eventID = eventId,
                        responseCancelled = payload.optBoolean("cancelled", false)
                    )
                }

                "STOP_OUTPUT" -> {
                    listOf(
                        OutputStopped(
                            responseId = responseId,
                        ),
                    )
                }

                "INPUT_COMMITTED" -> {
                    // item_id is likewise taken from payload, not from data.
                    return DecodedEvent(
                        type = type,
                        events = emptyList(),
                        eventID = eventId,
                        inputCommitItemID = payload.optTrimmedString("item_id"),
                    )
                }

                "USER_SPEECH_STARTED" -> {
                    // Both camelCase and snake_case keys are accepted, falling back to the
                    // envelope event id.
                    val itemId = data.optTrimmedString("itemId")
                        ?: data.optTrimmedString("item_id")
                        ?: eventId
                    listOf(UserSpeechStarted(itemId))
                }

                "USER_SPEECH_STOPPED" -> {
                    val itemId = data.optTrimmedString("itemId")
                        ?: data.optTrimmedString("item_id")
                        ?: eventId
                    // An absent valid flag counts as a valid utterance.
                    val valid = data.optBoolean("valid", true)
                    listOf(UserSpeechStopped(itemId, valid))
                }

                "INPUT_TRANSCRIPT" -> {
                    // Text is neither trimmed nor required, so an absent field gives an empty
                    // transcript; only the final variant carries the event id.
                    val text = data.optString("text")
                    val isFinal = data.optBoolean("final", false)
                    listOf(
                        if (isFinal) {
                            InputTranscriptFinal(eventId, text)
                        } else {
                            InputTranscriptPartial(text)
                        }
                    )
                }

                "OPERATION_UPSERT" -> {
                    // All three fields must be non-blank after trimming, but the values passed on
                    // come from getString, so surrounding whitespace is kept: " running " stays "
                    // running ".
                    if (data.optTrimmedString("operation_id") != null
                        && data.optTrimmedString("kind") != null
                        && data.optTrimmedString("status") != null) {
                        listOf(
                            AgentOperationUpdated(
                                id = data.getString("operation_id"),
                                kind = data.getString("kind"),
                                status = data.getString("status"),
                            ),
                        )
                    } else {
                        emptyList()
                    }
                }

                "LIFECYCLE_CHANGED" -> {
                    val status = data.optTrimmedString("status")
                    // Status is lowercased before it is passed on; no usable status produces no
                    // event.
                    status?.let { listOf(LifecycleChanged(it.lowercase())) } ?: emptyList()
                }

                "AUDIO_MODE_UPDATED" -> {
                    return DecodedEvent(
                        type = type,
                        events = emptyList(),
                        eventID = eventId,
                        audioModeUpdated = true
                    )
                }

                "ERROR" -> {

                    val code =
                        data.optTrimmedString("code")

                    val message =
                        data.optTrimmedString("message")
                            ?: "Voice service error"

                    // An absent fatal key counts as fatal; a present value that does not read as a
                    // boolean gives false.
                    val fatal =
                        if (data.has("fatal")) {
                            data.optBoolean("fatal")
                        } else {
                            true
                        }
                    // A string code is kept, an Int or Long is turned into text (42 becomes "42"),
                    // and any other type, such as 4.2 or a missing key, gives null.
                    val errorCode = when (val value = data.opt("error_code")) {
                        is String -> value
                        is Int, is Long -> value.toString()
                        else -> null
                    }

                    listOf(
                        ServerError(
                            code = code,
                            message = message,
                            errorCode = errorCode,
                            fatal = fatal,
                        ),
                    )
                }

                else -> emptyList()
            }

            return DecodedEvent(
                type = type,
                events = events,
                eventID = eventId,
            )
        }

        internal fun buildEnvelope(
            sessionID: String,
            eventID: String?,
            type: String,
            payload: JSONObject,
        ): String {
            val envelope = JSONObject()
                .put("version", PROTOCOL_VERSION)
                .put("session_id", sessionID)
            // Null or blank event ids are left out instead of being sent as empty strings.
            if (eventID != null && !eventID.isBlank()) {
                envelope.put("event_id", eventID)
            }
            return envelope
                .put("type", type)
                .put("payload", payload)
                .toString()
        }

        /**
         * Commits one input item (its phase, id and audio); the server acknowledges it with
         * INPUT_COMMITTED carrying the item id.
         */
        fun buildInputCommittedEvent(
            sessionId: String,
            eventId: String,
            phase: String,
            itemId: String,
            audio: String,
            audioFormat: String,
        ): String {
            val payload = JSONObject()
                .put("phase", phase)
                .put("item_id", itemId)
                .put("audio", audio)
                .put("audio_format", audioFormat)
            // A blank eventId is dropped by buildEnvelope, so the request then goes out with no
            // event_id.
            return buildEnvelope(sessionID = sessionId, eventID = eventId, type = "INPUT_COMMIT", payload = payload)
        }

        /** Adds a system message to the conversation without asking for a response. */
        fun buildSystemMessageAddEvent(sessionId: String, eventId: String, text: String): String {
            val payload = JSONObject().put("text", text)
            return buildEnvelope(sessionID = sessionId, eventID = eventId, type = "SYSTEM_MESSAGE_ADD", payload = payload)
        }

        /**
         * Returning Nothing lets callers use it as an expression, as in the catch branch of the
         * JSON parse above.
         */
        internal fun throwInvalidResponse(): Nothing {
            throw InvalidResponseException("Remote Voice response is invalid")
        }

        /**
         * optString gives an empty string for a missing key, so absent, empty and whitespace-only
         * values all become null.
         */
        private fun JSONObject.optTrimmedString(name: String): String? {
            return optString(name)
                .trim()
                .takeIf {
                    it.isNotEmpty()
                }
        }
    }
}

/**
 * Used both when stamping outgoing envelopes and when checking incoming ones, so the two always
 * agree.
 */
private const val PROTOCOL_VERSION = "mobile_voice_realtime.v1"
