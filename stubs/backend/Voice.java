/*
 * Part of the backend stand-in (see Backend.java): the realtime voice socket,
 * /api/v1/remote/voice/realtime, speaking the "mobile_voice_realtime.v1" envelopes that
 * app.voice3.VoiceEventCodec builds and parses ({"version", "session_id", "event_id", "type",
 * "payload"}), as the app.voice3.RealtimeVoiceClient and SendSessionInitCoroutine send them.
 * SESSION_INIT is answered with SESSION_READY; a SYSTEM_RESPONSE_REQUEST with a response whose text
 * is the instruction it was sent; a typed turn (TEXT_INPUT) and an image turn (IMAGE_INPUT) with a response
 * quoting the text (and the image's file id) it was sent; CANCEL_RESPONSE, AUDIO_MODE_SET and SESSION_END with their
 * acknowledgements. It recognises no speech: binary audio frames are counted, and each megabyte of audio
 * received is answered with a response whose text gives the amount received. The call's turns are kept in its
 * conversation (the envelope's session_id, the app's voice conversation id; a new id starts a voice conversation of
 * the caller's), as a typed turn is: the text the user sent, then the response.
 * The voice catalogue, GET /api/v1/remote/voice/voices (app.voice3.RealtimeVoiceClient.fetchVoices): the seed's
 * "voices" and "default_voice_id".
 * The speech socket of voice input, /api/v2/service/ws/asr (SpeechListener), recognises no speech either.
 * The voice history: GET /api/v1/remote/voice/conversations lists the account's voice conversations
 * (sessions marked voice in Sessions.java, seeded from accounts.json; their messages are the sessions'
 * events) as the built app.voice3.RemoteVoiceConversationRepository reads them
 * (VoiceHistoryConversationListResponseDTO), filtered by status or exclude_status and paged by offset
 * and limit; GET .../{id}/binding answers a general binding: available, with no project or task target.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import mockwebserver3.MockResponse;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

final class Voice implements Backend.Handler {
    private static final String PROTOCOL = "mobile_voice_realtime.v1";
    private final Backend backend;

    Voice(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) {
        if (call.is("GET", "/api/v1/remote/voice/conversations")) return backend.ok(conversations(call.account(), call));
        if (call.under("/api/v1/remote/voice/conversations", 2) && call.method.equals("GET") && call.segment(6).equals("binding")) {
            Sessions.Session session = backend.sessions.sessions.get(call.segment(5));
            if (session == null || !session.voice || session.owner != call.account()) {
                return Backend.error(404, "NotFound", "Voice conversation not found.");
            }
            return backend.ok(Backend.obj("binding", Backend.obj("schema_version", "1", "availability", "available")));
        }
        if (call.is("GET", "/api/v1/remote/voice/voices")) {
            call.account();
            return backend.ok(Backend.obj("default_voice_id", backend.defaultVoiceId, "voices", backend.voices));
        }
        if (call.is("GET", "/api/v2/service/ws/asr")) {
            if (call.request.getHeaders().get("X-Asr-Session-Id") == null) {
                return Backend.error(400, "InvalidRequest", "Missing X-Asr-Session-Id.");
            }
            return new MockResponse.Builder().webSocketUpgrade(new SpeechListener()).build();
        }
        if (!call.is("GET", "/api/v1/remote/voice/realtime")) return null;
        return new MockResponse.Builder().webSocketUpgrade(new Listener(call.account())).build();
    }

    /** The account's voice conversations, newest first, as {"data": [...], "has_more": ...}. */
    private Map<String, Object> conversations(Backend.Account account, Backend.Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Sessions.Session session : backend.sessions.sessions.values()) {
            Map<String, Object> dto = session.dto;
            if (!session.voice || session.owner != account) continue;
            Object status = dto.get("session_status");
            if (call.query("exclude_status") != null && call.query("exclude_status").equals(status)) continue;
            if (call.query("status") != null && !call.query("status").equals(status)) continue;
            found.add(Backend.obj("id", session.id(), "locale", null, "title", dto.get("title"),
                "current_sequence_num", dto.get("current_sequence_num"), "created_at", dto.get("created_at"),
                "updated_at", dto.get("updated_at"), "pinned", dto.get("pinned"), "status", status));
        }
        found.sort(Comparator.comparing((Map<String, Object> dto) -> Backend.str(dto.get("updated_at"))).reversed());
        return Backend.page(found, call.intQuery("offset", 0), call.intQuery("limit", 20));
    }

    /**
     * The speech socket of voice input (app.session2.AsrVoiceSession and its listener): it recognises no speech.
     * Binary audio frames are counted, each 64 KB received is answered with a speech_delta giving the amount; the
     * client's voice_completed control message is answered with a speech_completed of the same text and a
     * speech_done, then the socket closes. A polish configuration (asr_polish_config) is acknowledged by nothing.
     */
    private final class SpeechListener extends WebSocketListener {
        private static final int DELTA_EVERY = 64 * 1024;
        private long received;

        @Override
        public void onMessage(WebSocket socket, ByteString audio) {
            received += audio.size();
            if (received % DELTA_EVERY < audio.size()) speech(socket, "speech_delta", heard());
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            Map<String, Object> message;
            try {
                message = Backend.map(backend.json.fromJson(text));
            } catch (Exception e) {
                message = Map.of();
            }
            if (!"voice_completed".equals(message.get("type"))) return;
            speech(socket, "speech_completed", heard());
            speech(socket, "speech_done", null);
            socket.close(1000, "voice completed");
        }

        private String heard() {
            return "Heard " + received / 1024 + " KB of audio.";
        }

        private void speech(WebSocket socket, String type, String text) {
            socket.send(backend.json.toJson(Backend.obj("type", type, "message", text)));
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }
    }

    private final class Listener extends WebSocketListener {
        private static final int REPLY_EVERY = 1024 * 1024;
        private final Backend.Account caller;
        private String session;
        /** The conversation the call's turns are kept in, from SESSION_INIT on. */
        private Sessions.Session conversation;
        private long received;

        Listener(Backend.Account caller) {
            this.caller = caller;
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            Map<String, Object> envelope;
            try {
                envelope = Backend.map(backend.json.fromJson(text));
            } catch (Exception e) {
                envelope = Map.of();
            }
            String session = Backend.str(envelope.get("session_id"));
            Map<String, Object> payload = Backend.map(envelope.get("payload"));
            if (!PROTOCOL.equals(envelope.get("version")) || session.isBlank()) {
                send(socket, session.isBlank() ? "unknown" : session, "ERROR",
                    Backend.obj("code", "invalid_envelope", "message", "Expected a " + PROTOCOL + " envelope.", "fatal", true));
                return;
            }
            switch (Backend.str(envelope.get("type")).trim().toUpperCase()) {
                case "SESSION_INIT" -> {
                    synchronized (backend) {
                        conversation = backend.sessions.voiceConversation(caller, session);
                    }
                    if (conversation == null) {
                        send(socket, session, "ERROR", Backend.obj("code", "forbidden", "message", "Not your conversation.", "fatal", true));
                        return;
                    }
                    this.session = session;
                    send(socket, session, "SESSION_READY",
                        Backend.obj("provider_session_id", "pvs_" + Backend.id(), "voice_id", payload.get("voice_id")));
                }
                case "SYSTEM_RESPONSE_REQUEST" -> respond(socket, session, "", Backend.str(payload.get("instruction")));
                case "CANCEL_RESPONSE" -> send(socket, session, "RESPONSE_CANCELLED", Backend.obj("cancelled", true));
                case "AUDIO_MODE_SET" -> send(socket, session, "AUDIO_MODE_UPDATED", Backend.obj("enabled", payload.get("enabled")));
                case "TEXT_INPUT" -> respond(socket, session, Backend.str(payload.get("text")).trim(), "You wrote: " + Backend.str(payload.get("text")).trim());
                case "IMAGE_INPUT" -> respond(socket, session, Backend.str(payload.get("text")).trim(), "You sent the image " + Backend.str(payload.get("file_id"))
                    + " (" + Backend.str(payload.get("mime_type")) + ") with: " + Backend.str(payload.get("text")).trim());
                case "SESSION_END" -> {
                    send(socket, session, "SESSION_ENDED", Backend.obj());
                    socket.close(1000, "session ended");
                }
                default -> send(socket, session, "ERROR", Backend.obj("code", "unsupported_type",
                    "message", "Unsupported event type " + envelope.get("type"), "fatal", false));
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString audio) {
            received += audio.size();
            if (session != null && received % REPLY_EVERY < audio.size()) {
                respond(socket, session, "", "Heard " + received / 1024 + " KB of audio.");
            }
        }

        /** A response whose message is [text] to the user's [input] (blank when none): started, the assistant message, finished; kept in the conversation. */
        private void respond(WebSocket socket, String session, String input, String text) {
            String responseId = "resp_" + Backend.id();
            String messageId = "msg_" + Backend.id();
            if (conversation != null) {
                synchronized (backend) {
                    backend.sessions.keepTurn(conversation, input, messageId, text);
                }
            }
            send(socket, session, "RESPONSE_STARTED", Backend.obj("response_id", responseId));
            send(socket, session, "ASSISTANT_MESSAGE_UPSERT", Backend.obj("response_id", responseId,
                "message_id", messageId, "text", text, "phase", "confirmed"));
            send(socket, session, "RESPONSE_FINISHED", Backend.obj("response_id", responseId, "status", "completed"));
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable failure, Response response) {
        }

        private void send(WebSocket socket, String session, String type, Map<String, Object> payload) {
            socket.send(backend.json.toJson(Backend.obj("version", PROTOCOL, "session_id", session,
                "event_id", UUID.randomUUID().toString(), "type", type, "payload", payload)));
        }
    }
}
