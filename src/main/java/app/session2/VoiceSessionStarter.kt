/*
 * Opens a speech-recognition voice session over a WebSocket. It starts a telemetry span keyed by a
 * fresh session id and builds the endpoint from an optional inference base URL override. It also
 * prepares the completion message and polish configuration as JSON. It then constructs and
 * connects an AsrVoiceSession. If construction or connecting throws, the span is failed with that
 * error and the error is rethrown, so callers receive only a session whose connect call returned.
 */
package app.session2

import com.alnevio.mobile.data.repositories.AsrClientControlMessage
import com.alnevio.mobile.data.repositories.AsrPolishConfig
import com.alnevio.mobile.data.repositories.AsrWebSocketMessage
import com.alnevio.mobile.data.repositories.ConversationSupport
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import com.alnevio.mobile.data.repositories.VoicePolishMessageDTO
import app.auth3.EndpointConfig
import app.startup2.TextUtils2
import app.telemetry.TechnicalOperations
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.UUID

class VoiceSessionStarter(
    private val repository: RemoteSessionRepository,
    private val locale: String?,
    private val polishContext: String,
) {
    suspend fun start(): AsrVoiceSession {
        val voiceSessionId = UUID.randomUUID().toString()
        val span = TechnicalOperations.start(
            requestQueue = repository.requestQueue,
            operationId = "voice_input",
            correlationId = voiceSessionId,
            providerId = locale,
        )

        // This is called before overrideConfig is read; when an inference base URL override
        // exists, it replaces the default.
        EndpointConfig.checkInitialized()
        val defaultBaseUrl = "https://api.gateway.example".trimEnd('/')
        // Trailing slashes are removed from whichever base is chosen before the ASR path is
        // appended.
        val inferenceBaseUrl = (EndpointConfig.overrideConfig.endpointOverrides?.inferenceBaseURL ?: defaultBaseUrl).trimEnd('/')
        val url = ConversationSupport.buildWebSocketUrl(inferenceBaseUrl, "/api/v2/service/ws/asr")
        // Without a usable locale the session id is sent as the language.
        val language = if (locale.isNullOrBlank()) voiceSessionId else locale

        // The flow has no replay and 16 buffered slots. When the buffer is full the oldest event
        // is dropped, so emitters never suspend.
        val response = MutableSharedFlow<Any>(
            replay = 0,
            extraBufferCapacity = 16,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
        val messageAdapter = repository.moshi.adapter(AsrWebSocketMessage::class.java)
        val endMessageJson = repository.moshi.adapter(AsrClientControlMessage::class.java).toJson(
            AsrClientControlMessage(
                type = "voice_completed",
                message = "close by user",
            ),
        )
        val polishId = TextUtils2.randomUuid("polishId")
        // Only the last 4,000 characters of the trimmed context are kept, so the most recent text
        // survives; blank context sends an empty message list.
        val polishContextText = polishContext.trim().takeLast(4_000)
        val contextMessages = if (polishContextText.isEmpty()) {
            emptyList()
        } else {
            listOf(
                VoicePolishMessageDTO(
                    role = "user",
                    content = polishContextText,
                ),
            )
        }
        val polishConfigJson = repository.moshi.adapter(AsrPolishConfig::class.java).toJson(
            AsrPolishConfig(
                requestId = polishId,
                messages = contextMessages,
            ),
        )

        return try {
            // The polish request id is passed as sessionId and the serialized polish config as
            // apiKey.
            val session = AsrVoiceSession(
                repository = repository,
                tracker = span,
                asrSessionId = voiceSessionId,
                endpoint = url,
                language = language,
                events = response,
                payloadAdapter = messageAdapter,
                completionMessage = endMessageJson,
                sessionId = polishId,
                apiKey = polishConfigJson,
            )
            session.connect()
            session
        } catch (error: Throwable) {
            span?.failWithError(error)
            throw error
        }
    }
}
