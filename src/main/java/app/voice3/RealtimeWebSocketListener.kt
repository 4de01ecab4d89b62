/*
 * Turns OkHttp WebSocket callbacks into session state changes and client calls. onOpen completes
 * opened, which SendSessionInitCoroutine awaits before it sends. Text frames are decoded, complete
 * the matching ready or pending deferreds, and have their events forwarded. Binary frames become
 * audio chunks. Every failure and close path ends in client.closeSession.
 */
package app.voice3

import app.diagnostics.AppLogger
import app.realtime.AudioChunk
import app.realtime.ClosedEvent
import app.realtime.SessionEnded
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * WebSocket listener for a realtime voice session.
 *
 * Callbacks hand decoded events to the client and never launch coroutines themselves.
 */
internal class RealtimeWebSocketListener(
    private val session: RealtimeSessionState,
    private val client: RealtimeVoiceClient,
) : WebSocketListener() {
    override fun onOpen(
        webSocket: WebSocket,
        response: Response,
    ) {
        session.opened.complete(Unit)
    }

    override fun onMessage(
        webSocket: WebSocket,
        text: String,
    ) {
        // An undecodable envelope closes the session and returns, so nothing else from that frame
        // is processed.
        val decoded =
            try {
                VoiceEventCodec.parseServerEvent(text)
            } catch (error: InvalidResponseException) {
                AppLogger.warnVoice("remote_voice_invalid_envelope", error)
                client.closeSession(
                    session,
                    ClosedEvent("Realtime voice server payload is invalid"),
                    // 1003: unsupported data
                    closeCode = 1003,
                )
                return
            }
        // A commit acknowledgement resumes the deferred registered for that item id; an unknown id
        // is skipped by the safe call.
        if (decoded.inputCommitItemID != null) {
            session.pendingByItemId[decoded.inputCommitItemID]?.complete(Unit)
        }
        // Audio-mode and cancel acknowledgements are both looked up by the message's event id,
        // each in its own map.
        if (decoded.audioModeUpdated && decoded.eventID != null) {
            session.pendingByEventId[decoded.eventID]?.complete(Unit)
        }
        if (decoded.responseCancelled && decoded.eventID != null) {
            session.pendingByResponseId[decoded.eventID]?.complete(Unit)
        }
        // complete returns false on a deferred that is already done, so a repeated SESSION_READY
        // has no effect.
        if (decoded.type == "SESSION_READY") {
            session.ready.complete(Unit)
        }
        if (
            decoded.events.isEmpty() &&
            decoded.inputCommitItemID == null &&
            decoded.audioModeUpdated.not()
        ) {
            AppLogger.infoVoice("remote_voice_event_ignored type=${decoded.type}")
        }
        // Each event is enqueued before any close it triggers, so SessionEnded or a fatal error
        // still reaches the client. Non-fatal server errors are only enqueued.
        decoded.events.forEach { event ->
            client.enqueueEvent(session, event)
            when (event) {
                // 1000: normal closure
                SessionEnded -> client.closeSession(session, null, closeCode = 1000)
                is app.realtime.ServerError ->
                    if (event.fatal) {
                        client.closeSession(
                            session,
                            ServerError(event.code, event.message),
                            closeCode = 1000,
                        )
                    }
                else -> Unit
            }
        }
    }

    override fun onMessage(
        webSocket: WebSocket,
        bytes: ByteString,
    ) {
        // Every binary frame is copied out as an AudioChunk without any decoding.
        client.enqueueEvent(session, AudioChunk(data = bytes.toByteArray()))
    }

    override fun onFailure(
        webSocket: WebSocket,
        error: Throwable,
        response: Response?,
    ) {
        // Example: a failed handshake with a 401 response becomes HttpError(401). A dropped
        // connection with no response becomes a plain ClosedEvent.
        val failure = if (response != null) HttpError(statusCode = response.code) else ClosedEvent()
        AppLogger.warnVoice(
            "remote_voice_transport_failure statusCode=${response?.code}",
            error,
        )
        // Failing both deferreds wakes a waiting SendSessionInitCoroutine with the failure. A
        // deferred that is already completed stays as it was.
        session.opened.completeExceptionally(failure)
        session.ready.completeExceptionally(failure)
        client.closeSession(session, failure, closeCode = null)
    }

    override fun onClosed(
        webSocket: WebSocket,
        code: Int,
        reason: String,
    ) {
        // The peer's close code is passed through here, unlike in onClosing and onFailure.
        client.closeSession(session, ClosedEvent(), closeCode = code)
    }

    override fun onClosing(
        webSocket: WebSocket,
        code: Int,
        reason: String,
    ) {
        client.closeSession(session, ClosedEvent(), closeCode = null)
    }
}
