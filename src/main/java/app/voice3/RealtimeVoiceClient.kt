/*
 * Runs one realtime voice session at a time over a WebSocket. connect and handshake validate the
 * inputs, open the socket, send a session init under a timeout and return the session's event
 * channel as a Flow; connect retries once after a 401 when a refresh handler is set. Later calls
 * pass requireSession, then send JSON envelopes or binary audio. Several of them park a
 * CompletableDeferred in one of the session's pending maps and wait for it under
 * responseTimeoutMs; within these methods only closeSession completes those waiters, failing them
 * during the one-time teardown that also closes the channel and socket.
 */
package app.voice3

import app.session.CallbackTask
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.realtime.ClosedEvent
import app.realtime.RealtimeEvent
import app.realtime.RealtimeVoiceCatalog
import app.realtime.RealtimeVoiceCatalogVoice
import app.realtime.RealtimeVoiceConnectConfig
import app.realtime.ResponseMode
import app.realtime.SessionNotActive
import app.voiceconfig.VoiceConfig
import com.alnevio.mobile.data.repositories.ConversationSupport
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withTimeout
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString.Companion.toByteString
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * The injected functions return Any? and are cast where they are used: baseUrlProvider and
 * prepareHook to String, socketFactory to WebSocket? and the voicesFetcher body to String, so a
 * value of another type throws ClassCastException at that call.
 */
internal class RealtimeVoiceClient(
    private val config: VoiceConfig,
    private val baseUrlProvider: () -> Any?,
    private val prepareHook: () -> Any?,
    private val socketFactory: (Any?, Any?) -> Any?,
    private val voicesFetcher: suspend () -> Any?,
    private val refreshHandler: (suspend () -> Any?)?,
) {
    /**
     * Bounds only the session-init wait in handshake, while responseTimeoutMs bounds each
     * acknowledgement wait after the session is ready.
     */
    val requestTimeoutMs: Long = 10_000L
    val responseTimeoutMs: Long = 10_000L
    val epochClock: () -> Long = CurrentTimeMillisFunction
    @Volatile
    internal var responseMode: ResponseMode = ResponseMode.AUDIO_AND_TEXT
    /**
     * Guards only pendingInstruction; the epoch counter in handshake synchronizes on this instance
     * instead, so the two never contend.
     */
    internal val lock: Any = Any()
    /**
     * Holds at most one buffered instruction; applyResponseMode and queueInstruction each take it
     * and clear it in one locked step, so a single caller sends it.
     */
    internal var pendingInstruction: String? = null

    @Volatile
    private var lastEpoch: Long = 0L

    @Volatile
    var activeSession: RealtimeSessionState? = null

    /** Pushes an incoming event to the session channel; a full buffer closes the session. */
    fun enqueueEvent(session: RealtimeSessionState, event: RealtimeEvent) {
        // The session's started flag is what closeSession sets, so events for a torn-down session
        // are dropped silently.
        if (session.started.get()) {
            return
        }
        val result = session.outputChannel.trySend(event)
        // A failure on a channel that is still open means the buffer is full, so the session is
        // closed with no close code, which cancels the socket. A failure on an already closed
        // channel is ignored.
        if (result.isFailure && !result.isClosed) {
            val error = ClosedEvent("Realtime voice event buffer overflow")
            AppLogger.warnVoice(
                "remote_voice_event_buffer_overflow requestID=${session.requestId} capacity=32",
                error,
            )
            closeSession(session, error, null)
        }
    }

    internal fun sendText(
        session: RealtimeSessionState,
        text: String,
    ) {
        // A missing socket and a send that OkHttp refuses both surface as ClosedEvent, so callers
        // see a single failure type.
        val socket = session.webSocket
        if (socket == null || !socket.send(text)) {
            throw ClosedEvent()
        }
    }

    private suspend fun commitInput(
        session: RealtimeSessionState,
        eventId: String,
        buildText: () -> String,
    ) {
        val waiter = CompletableDeferred<Unit>()
        // The waiter is registered before the text goes out, so an acknowledgement that arrives at
        // once still finds it.
        session.pendingByEventId[eventId] = waiter
        try {
            try {
                sendText(session = session, text = buildText())
                // If closeSession fails the waiter first, its error comes out of await here
                // unchanged; only the timeout is turned into ClosedEvent.
                withTimeout(responseTimeoutMs) { waiter.await() }
            } catch (_: TimeoutCancellationException) {
                throw ClosedEvent("Realtime voice input commit timed out")
            }
        } finally {
            // remove(key, value) drops only this call's own waiter, so a newer waiter registered
            // under the same event id is left in place.
            session.pendingByEventId.remove(eventId, waiter)
        }
    }

    suspend fun cancelResponse() {
        val session = requireSession()
        // A fresh lowercase UUID serves both as the envelope's event id and as the key the
        // confirmation is awaited under.
        val responseId = UUID.randomUUID().toString().lowercase(Locale.ROOT)
        val ready = CompletableDeferred<Unit>()
        session.pendingByResponseId[responseId] = ready
        try {
            sendText(
                session = session,
                text = VoiceEventCodec.buildEnvelope(
                    sessionID = session.sessionId,
                    eventID = responseId,
                    type = "CANCEL_RESPONSE",
                    payload = JSONObject(),
                ),
            )
            try {
                withTimeout(responseTimeoutMs) { AwaitReadyCoroutine(ready).run() }
            } catch (error: TimeoutCancellationException) {
                // Unlike the input commits, a missing cancel confirmation raises
                // IllegalStateException rather than ClosedEvent.
                throw IllegalStateException("Voice response cancellation was not confirmed", error)
            }
        } finally {
            session.pendingByResponseId.remove(responseId, ready)
        }
    }

    suspend fun connect(
        config: RealtimeVoiceConnectConfig,
    ): Flow<RealtimeEvent> {
        try {
            // Any error other than an HttpError, and any HttpError whose status is not 401, leaves
            // through here or through the rethrow below.
            return handshake(config, config.connectionID.trim())
        } catch (error: HttpError) {
            val handler = refreshHandler
            if (error.statusCode != 401 || handler == null) {
                throw error
            }
        }
        AppLogger.warnVoice("remote_voice_handshake_refresh statusCode=401", null)
        refreshHandler?.invoke()
        // The retry uses a new random request id rather than the trimmed connectionID. A 401 on
        // this second attempt propagates, because the retry happens only once.
        return handshake(config, UUID.randomUUID().toString().lowercase(Locale.ROOT))
    }

    suspend fun handshake(
        config: RealtimeVoiceConnectConfig,
        requestId: String,
    ): Flow<RealtimeEvent> {
        val sessionId = config.voiceSessionID.trim()
        // The value from prepareHook is used as the device id and must be a non-blank String.
        val deviceId = (prepareHook.invoke() as String).trim()
        val requestedVoice = config.voice.trim()
        if (sessionId.isEmpty() || requestId.isEmpty() || deviceId.isEmpty() || requestedVoice.isEmpty()) {
            throw ClosedEvent()
        }

        // A prior session is closed with 1001, the WebSocket going-away code, before the new one
        // replaces it as activeSession.
        activeSession?.let { existing ->
            closeSession(existing, ClosedEvent(), 1001)
        }
        val session = RealtimeSessionState(
            sessionId,
            requestId,
        ).also { candidate ->
            activeSession = candidate
        }

        val basePath = "/api/v1/remote/voice/realtime"
        val baseUrl = baseUrlProvider.invoke() as String
        val accessToken = this.config.authSessionProvider.invoke()?.accessToken?.trim().orEmpty()
        if (accessToken.isEmpty() || baseUrl.isBlank() || requestId.isBlank()) {
            throw ClosedEvent()
        }
        val url = ConversationSupport.buildWebSocketUrl(baseUrl, basePath)
        val request = Request.Builder()
            .url(url)
            .apply {
                header("Authorization", "Bearer $accessToken")
                header("X-Alnevio-Voice-Protocol", "mobile_voice_realtime.v1")
                header("X-Request-Id", requestId)
                header("X-IDE-Platform", "Acme-Android")
                header("X-Machine-Os", "android")
                header("X-Machine-Type", "android")
                header("X-Version", this@RealtimeVoiceClient.config.versionProvider.invoke().toString())
            }
            .build()
        // The listener is handed this session and client, so the events it produces go to this
        // session rather than to whichever session is active later.
        session.webSocket = socketFactory.invoke(request, RealtimeWebSocketListener(session, this)) as WebSocket?
        // Epochs must grow strictly, even when the clock repeats or goes back.
        val epoch = synchronized(this) {
            // For example, if lastEpoch is 5000 and the clock returns 5000 again, the epoch
            // becomes 5001; if the clock then drops to 4000, the next epoch is 5002.
            val next = maxOf(epochClock.invoke(), lastEpoch + 1)
            lastEpoch = next
            next
        }

        try {
            withTimeout(
                requestTimeoutMs) {
                SendSessionInitCoroutine(
                    session = session,
                    client = this@RealtimeVoiceClient,
                    sessionId = sessionId,
                    eventId = requestId,
                    connectionEpoch = epoch,
                    deviceId = deviceId,
                    voiceId = requestedVoice,
                ).run()
            }
        } catch (error: TimeoutCancellationException) {
            AppLogger.warnVoice(
                "remote_voice_handshake_timeout requestID=$requestId timeoutMs=$requestTimeoutMs",
                error,
            )
            closeSession(session, ClosedEvent(), 1001)
            throw ClosedEvent()
        } catch (error: CancellationException) {
            // Outside cancellation still tears down the half-open session before it is rethrown,
            // so the socket and waiters are not left behind.
            closeSession(session, error, 1001)
            throw error
        }

        // Setting this flag is what lets requireSession accept the session; until this point every
        // send method throws SessionNotActive.
        session.closed = true
        AppLogger.log(
            LogLevel.INFO,
            "Acme.Voice",
            "remote_voice_ready requestID=$requestId epoch=$epoch",
            null,
        )
        // receiveAsFlow lets each event reach only one collector, and the flow ends when
        // closeSession closes the channel.
        return session.outputChannel.receiveAsFlow()
    }

    fun endSession() {
        val session = activeSession ?: return
        // The SESSION_END send is best effort: runCatching swallows a send failure, so the close
        // with 1000, the normal-closure code, always runs.
        runCatching {
            val sessionId = session.sessionId
            val eventId = UUID.randomUUID().toString().lowercase(Locale.ROOT)
            val payload = JSONObject()
            val envelope = JSONObject()
                .put("version", "mobile_voice_realtime.v1")
                .put("session_id", sessionId)
                .put("event_id", eventId.takeIf(String::isNotBlank))
                .put("type", "SESSION_END")
                .put("payload", payload)
            sendText(session = session, text = envelope.toString())
        }
        closeSession(session, error = null, closeCode = 1000)
    }

    suspend fun fetchVoices(): RealtimeVoiceCatalog {
        val body = voicesFetcher.invoke()
        return runCatching {
            val root = JSONObject(body as String)
            val defaultId = root.optString("default_voice_id").trim()
            // throwInvalidResponse is used here as a throwing call, so the elvis branch never
            // yields a value.
            val rawVoices = root.optJSONArray("voices") ?: VoiceEventCodec.throwInvalidResponse()
            val voices = buildList {
                for (index in 0 until rawVoices.length()) {
                    val item = rawVoices.optJSONObject(index) ?: throw InvalidResponseException("Remote Voice response is invalid")
                    val id = item.optString("id").trim()
                    val name = item.optString("name").trim()
                    if (id.isEmpty() || name.isEmpty()) {
                        throw InvalidResponseException("Remote Voice response is invalid")
                    }
                    add(RealtimeVoiceCatalogVoice(id = id, name = name))
                }
            }
            // For example, the ids a, b, a give a set of size 2 against a list of 3, so the
            // catalog is rejected.
            val hasUniqueIds = voices.map { it.id }.toSet().size == voices.size
            // The catalog must be non-empty, its ids must be unique, and default_voice_id must
            // match one of them. A missing default reads as an empty string, which no id can equal
            // because blank ids were already rejected.
            if (voices.isEmpty() || !hasUniqueIds || voices.none { it.id == defaultId }) {
                VoiceEventCodec.throwInvalidResponse()
            }
            RealtimeVoiceCatalog(defaultVoiceID = defaultId, voices = voices)
        }.getOrElse { error ->
            if (error is JSONException) {
                VoiceEventCodec.throwInvalidResponse()
            }
            throw error
        }
    }

    suspend fun applyResponseMode(mode: ResponseMode) {
        // The mode is stored before the buffered instruction is sent, so that instruction goes out
        // with the new response_mode.
        responseMode = mode
        val pending = synchronized(lock) {
            pendingInstruction.also { pendingInstruction = null }
        }
        pending?.let { sendInstruction(it, UUID.randomUUID().toString().lowercase(Locale.ROOT)) }
    }

    fun requireSession(): RealtimeSessionState {
        val session = activeSession
        // A session is active only once handshake has marked it ready and before closeSession has
        // run on it.
        if (session == null || !session.closed || session.started.get()) {
            throw SessionNotActive()
        }
        return session
    }

    fun sendAudio(audio: ByteArray) {
        // Empty audio returns before the session check, so it is a no-op even when no session is
        // active.
        if (audio.isEmpty()) {
            return
        }
        val session = requireSession()
        val socket = session.webSocket
        if (socket == null || !socket.send(audio.copyOf().toByteString())) {
            throw ClosedEvent()
        }
    }

    suspend fun submitInput(
        eventId: String,
        type: String,
        itemId: String,
        audio: String,
        audioFormat: String,
    ) {
        // The type argument is sent as the commit's phase, and the call returns only once the
        // event id is acknowledged.
        val session = requireSession()
        commitInput(session, eventId) {
            VoiceEventCodec.buildInputCommittedEvent(
                sessionId = session.sessionId,
                eventId = eventId,
                phase = type,
                itemId = itemId,
                audio = audio,
                audioFormat = audioFormat,
            )
        }
    }

    fun sendInstruction(
        instruction: String,
        requestId: String,
    ) {
        val session = requireSession()
        val mode = responseMode
        val payload = JSONObject()
            .put("instruction", instruction)
            .put(
                "response_mode",
                if (mode == ResponseMode.TEXT_ONLY) "text" else "audio",
            )
        sendText(
            session = session,
            text = VoiceEventCodec.buildEnvelope(
                sessionID = session.sessionId,
                eventID = requestId,
                type = "SYSTEM_RESPONSE_REQUEST",
                payload = payload,
            ),
        )
    }

    suspend fun queueInstruction(
        requestId: String,
        instruction: String,
    ) {
        val bufferedPrefix = synchronized(lock) {
            pendingInstruction.also {
                pendingInstruction = null
            }
        }
        // A buffered prefix is joined to the new instruction with a blank line, for example "Be
        // brief" and "Summarize" give "Be brief\n\nSummarize", and the result is sent as a
        // response request without waiting for an acknowledgement.
        if (bufferedPrefix != null) {
            sendInstruction("$bufferedPrefix\n\n$instruction", requestId)
            return
        }

        val session = requireSession()
        // With nothing buffered, the instruction is added as a system message and the call waits
        // for its event id to be acknowledged.
        commitInput(session, requestId) {
            VoiceEventCodec.buildSystemMessageAddEvent(
                sessionId = session.sessionId,
                eventId = requestId,
                text = instruction,
            )
        }
    }

    suspend fun switchToTextMode() {
        val session = requireSession()
        val requestId = UUID.randomUUID().toString().lowercase(Locale.ROOT)
        val waiter = CompletableDeferred<Unit>()
        // This waiter is keyed in pendingByItemId by the request id, not in pendingByEventId like
        // the input commits.
        session.pendingByItemId[requestId] = waiter
        try {
            try {
                sendText(
                    session = session,
                    text = VoiceEventCodec.buildAudioModeSetEvent(
                        session.sessionId,
                        requestId,
                    ),
                )
                withTimeout(responseTimeoutMs) { AwaitEventCoroutine(waiter).run() }
            } catch (_: TimeoutCancellationException) {
                throw ClosedEvent("Realtime voice audio mode update timed out")
            }
            // The mode changes only after the audio-mode update is confirmed; a timeout or a
            // failed send leaves it as it was.
            responseMode = ResponseMode.TEXT_ONLY
        } finally {
            session.pendingByItemId.remove(requestId, waiter)
        }
    }

    fun closeSession(
        session: RealtimeSessionState,
        error: Exception?,
        closeCode: Int?,
    ) {
        // The compare-and-set makes teardown run at most once per session, even when overflow,
        // handshake failure and endSession race.
        if (!session.started.compareAndSet(false, true)) {
            return
        }
        session.closed = false
        // The identity check keeps a newer session, already installed by handshake, from being
        // cleared by a late close of an old one.
        if (activeSession === session) {
            activeSession = null
        }
        for (waiter in session.pendingByEventId.values) {
            waiter.completeExceptionally(error ?: ClosedEvent())
        }
        for (waiter in session.pendingByItemId.values) {
            waiter.completeExceptionally(error ?: ClosedEvent())
        }
        session.pendingByEventId.clear()
        session.pendingByItemId.clear()
        for (waiter in session.pendingByResponseId.values) {
            waiter.completeExceptionally(error ?: ClosedEvent())
        }
        session.pendingByResponseId.clear()
        if (!session.opened.isCompleted) {
            session.opened.completeExceptionally(error ?: ClosedEvent())
        }
        if (!session.ready.isCompleted) {
            session.ready.completeExceptionally(error ?: ClosedEvent())
        }
        // A null error closes the channel normally, so collectors finish without an exception; a
        // non-null error is rethrown to them.
        session.outputChannel.close(error)
        if (closeCode != null) {
            // A close code asks for an orderly close handshake, while no code, as on buffer
            // overflow, cancels the socket at once.
            session.webSocket?.close(closeCode, null)
        } else {
            session.webSocket?.cancel()
        }
    }

    // ---- Typed and image turns (the session's sendText / sendImageText) ----

    /** Sets the mode the next response is asked in, before anything is queued: no buffered instruction goes out. */
    fun presetResponseMode(mode: ResponseMode) {
        responseMode = mode
    }

    /**
     * Sends a typed user turn as TEXT_INPUT (the envelope is the R8-merged CallbackTask kind 4): its item id (the
     * envelope's event id too), its text and the response mode the reply is asked in.
     */
    fun queueTextMessage(itemId: String, text: String) {
        // No waiter is registered here, so the turn is not acknowledged; a refused send surfaces
        // only as ClosedEvent from sendText.
        val session = requireSession()
        sendText(session = session, text = CallbackTask(session, itemId, text, this, 4).invoke() as String)
    }

    /** Sends an uploaded image with the user's text as IMAGE_INPUT (the envelope is the R8-merged ActionTask kind 0). */
    fun submitImage(requestID: String, imageFileID: String, mimeType: String?, detail: String, userText: String) {
        // requireSession throws SessionNotActive before anything is built when no ready session
        // exists.
        val session = requireSession()
        // The file id goes in as Any, so the primary constructor (event id second) is the one chosen.
        val envelope = ActionTask(session, requestID, imageFileID as Any, mimeType ?: "image/jpeg", detail, userText, 0).invoke() as String
        // Like the typed turn, the image is sent once without waiting for any confirmation.
        sendText(session = session, text = envelope)
    }
}
