package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.Completed
import app.model.Failed3
import app.model.PolishCompleted
import app.model.SpeechDoneEvent
import app.model.TextDelta
import com.alnevio.mobile.data.repositories.AsrWebSocketMessage
import com.squareup.moshi.JsonAdapter
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Listener of one speech socket attempt of [AsrVoiceSession]. On open it sends the polish configuration
 * ([apiKey], the JSON the starter built) and hands the socket to the session; each server message is read
 * with [payloadAdapter] and sent on as the session's event, named by its type as the voice input logs the
 * events; a close or failure goes back to the session with this attempt's [connectionId].
 */
internal class AsrWebSocketListener(
    private val session: AsrVoiceSession,
    private val endpoint: String,
    private val connectionId: Long,
    private val language: String,
    private val events: MutableSharedFlow<Any>,
    private val payloadAdapter: JsonAdapter<AsrWebSocketMessage>,
    private val apiKey: String,
) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "asr_socket_open endpoint=$endpoint language=$language connection=$connectionId")
        if (apiKey.isNotBlank()) webSocket.send(apiKey)
        session.onSocketOpen(webSocket, connectionId)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val message = try {
            payloadAdapter.fromJson(text)
        } catch (error: Exception) {
            AppLogger.error("Alnevio.Voice", "asr_message_unreadable: " + error.localizedMessage, null)
            null
        } ?: return
        val event: Any = when (message.type) {
            "speech_delta" -> TextDelta(message.message.orEmpty())
            "speech_completed" -> Completed(message.message.orEmpty())
            "speech_done" -> SpeechDoneEvent
            "polish_completed" -> PolishCompleted(message.message, message.rawText)
            "speech_err" -> Failed3(message.error ?: message.message ?: "ASR failed", code = message.code ?: message.status)
            else -> return
        }
        events.tryEmit(event)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        session.handleSocketFailure(webSocket, connectionId, false, null)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        AppLogger.error("Alnevio.Voice", "asr_socket_failure: " + t.localizedMessage, null)
        val retryAfterMillis = response?.header("Retry-After")?.toIntOrNull()?.times(1000)
        session.handleSocketFailure(webSocket, connectionId, true, retryAfterMillis)
    }
}
