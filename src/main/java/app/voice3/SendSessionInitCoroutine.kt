/*
 * Sends the SESSION_INIT message once the socket is open, then suspends until the server reports
 * SESSION_READY. On a transport failure both awaited deferreds complete exceptionally, so run
 * throws instead of returning.
 */
package app.voice3

import app.realtime.ResponseMode
import org.json.JSONObject

internal class SendSessionInitCoroutine(
    private val session: RealtimeSessionState,
    private val client: RealtimeVoiceClient,
    private val sessionId: String,
    private val eventId: String,
    private val connectionEpoch: Long,
    private val deviceId: String,
    private val voiceId: String,
) {
    suspend fun run() {
        session.opened.await()
        // Any response mode other than TEXT_ONLY is sent as audio_and_text.
        val responseMode = client.responseMode
        val payload =
            JSONObject()
                .put("connection_epoch", connectionEpoch)
                .put("device_id", deviceId)
                .put("voice_id", voiceId)
                .put(
                    "response_mode",
                    if (responseMode == ResponseMode.TEXT_ONLY) "text" else "audio_and_text",
                )
        client.sendText(
            session,
            JSONObject()
                .put(
                    "version",
                    "mobile_voice_realtime.v1",
                ).put("session_id", sessionId)
                .apply {
                    // A blank id, empty or only whitespace, leaves event_id out of the message
                    // entirely.
                    if (eventId.isBlank().not()) {
                        put("event_id", eventId)
                    }
                }.put("type", "SESSION_INIT")
                .put("payload", payload)
                .toString(),
        )
        session.ready.await()
    }
}
