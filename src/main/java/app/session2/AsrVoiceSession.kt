/*
 * Streams microphone audio to a speech-recognition endpoint over an OkHttp WebSocket and delivers
 * a completion message once all audio has gone out. Frames passed to write go straight to the open
 * socket when nothing is queued; otherwise they are copied into a bounded queue that triggers a
 * connection attempt. When a socket opens, the queued frames are replayed in order before direct
 * sends resume. A completion is held as pending until the queue has drained, so it always follows
 * the audio written before it. All mutable state is guarded by one lock, and a connection counter
 * makes callbacks from superseded sockets no-ops; failures reconnect with growing delays or end
 * the session with events on the shared flow.
 */
package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.RequestSigner as CosySigner
import app.feedback.UserInfo
import app.message.cache.AppContext
import app.model.AsrClosedEvent
import app.model.Failed3
import app.model.StreamSession
import app.telemetry.SpanTracker
import com.alnevio.mobile.data.repositories.AsrBusinessPayload
import com.alnevio.mobile.data.repositories.AsrWebSocketMessage
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import com.squareup.moshi.JsonAdapter
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString.Companion.toByteString

class AsrVoiceSession(
    private val tracker: SpanTracker?,
    private val events: MutableSharedFlow<Any>,
    private val completionMessage: String,
    private val repository: RemoteSessionRepository,
    private val endpoint: String,
    private val asrSessionId: String,
    private val sessionId: String,
    private val language: String,
    private val payloadAdapter: JsonAdapter<AsrWebSocketMessage>,
    private val apiKey: String,
) : StreamSession {
    /**
     * Has its own Job, so the cancel in close() also stops every coroutine launched here:
     * completion, replay and reconnect delays.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    override fun getInfo(): SpanTracker? = tracker
    override fun getBuffer(): SharedFlow<Any> = events

    /**
     * Every mutable field below is read and written only while holding this lock.
     */
    internal val lock = Any()
    /**
     * Frames not yet sent, oldest first; queuedBytes is always the sum of their sizes.
     */
    private val audioQueue = ArrayDeque<ByteArray>()
    private var socket: WebSocket? = null
    private var queuedBytes = 0
    private var reconnectAttempts = 0
    internal var reconnecting = false
    /**
     * Set from the start of connect until the socket opens or fails; pendingSocket is the
     * WebSocket that connect created but that has not yet opened.
     */
    private var socketOpening = false
    private var pendingSocket: WebSocket? = null
    /**
     * Incremented on each connect; listener callbacks that carry an older value are ignored or
     * their socket is closed.
     */
    private var connectionId = 0L
    internal var stopped = false
    /**
     * While set, write queues frames instead of sending them, so new audio cannot overtake frames
     * still being replayed.
     */
    private var flushingQueuedAudio = false
    private var pendingCompletion: String? = null
    /**
     * True after a socket opens and null after the current socket fails; it starts as null.
     */
    private var lastResult: Boolean? = null

    /**
     * Empty frames count as written. A direct send is tried only with an open socket, an empty
     * queue and no flush running; when send returns false, the frame is queued instead. The return
     * is false only once stopped or when the queue would overflow.
     */
    override fun write(bytes: ByteArray): Boolean {
        if (bytes.isEmpty()) return true
        var connectForQueuedAudio = false
        synchronized(lock) {
            if (stopped) return false
            val activeSocket = socket
            if (activeSocket != null && !flushingQueuedAudio && audioQueue.isEmpty()) {
                val sent = activeSocket.send(
                    bytes.toByteString()
                )
                if (sent) return true
            }
            if (!enqueueAudio(bytes)) return false
            if (activeSocket == null && !socketOpening) connectForQueuedAudio = true
        }
        // A connection attempt is requested only when there is no socket and none is being opened.
        if (connectForQueuedAudio) scheduleReconnect()
        return true
    }

    /**
     * Both sockets are taken under the lock but closed outside it; the pending one is closed
     * separately only when it is a different object, so no socket is closed twice here.
     */
    override fun close() {
        val currentSocket: WebSocket?
        val currentPendingSocket: WebSocket?
        synchronized(lock) {
            stopped = true
            pendingCompletion = null
            audioQueue.clear()
            queuedBytes = 0
            flushingQueuedAudio = false
            currentSocket = socket
            currentPendingSocket = pendingSocket
            socket = null
            socketOpening = false
            pendingSocket = null
        }
        currentSocket?.close(1000, "voice input stopped")
        if (currentPendingSocket !== currentSocket) {
            currentPendingSocket?.close(1000, "voice input stopped")
        }
        scope.cancel()
    }

    /**
     * Queues completionMessage as the pending completion and starts a coroutine on the session
     * scope; returns false once the session is stopped.
     */
    override fun isOpen(): Boolean {
        synchronized(lock) {
            if (stopped) return false
            pendingCompletion = completionMessage
            AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "voice_completed_queued socketReady=${socket != null} queuedFrames=${audioQueue.size} queuedBytes=$queuedBytes isFlushingQueuedAudio=$flushingQueuedAudio reconnecting=$reconnecting socketOpening=$socketOpening")
        }
        scope.launch { SourceRefreshCoroutine(this@AsrVoiceSession).run() }
        return true
    }

    override fun getState(): Boolean? = synchronized(lock) { lastResult }

    private fun enqueueAudio(bytes: ByteArray): Boolean {
        // With the 16000 Hz, 16-bit, single-channel format the connect headers declare, 640,000
        // bytes is 20 seconds of audio; past that the frame is rejected and a non-retryable
        // failure is emitted.
        if (queuedBytes + bytes.size > 640_000) {
            events.tryEmit(Failed3("ASR websocket disconnected for too long", retryAfterMillis = null, retryable = false))
            return false
        }
        // Copied so a caller that reuses its buffer cannot change a frame already queued.
        audioQueue.addLast(bytes.copyOf())
        queuedBytes += bytes.size
        return true
    }

    /**
     * Drains the queue first; if that fails (stopped, no socket, or a send failed) a reconnect is
     * requested instead. Returns without sending when no completion is pending.
     */
    suspend fun completeVoiceInput() {
        if (!shouldFlush()) {
            scheduleReconnect()
            return
        }
        var queuedSent = true
        var connectAfterFailedSend = false
        synchronized(lock) {
            val message = pendingCompletion ?: return
            val activeSocket = socket
            if (activeSocket == null) {
                queuedSent = false
                connectAfterFailedSend = true
            } else {
                val sent = activeSocket.send(
                    message
                )
                if (sent) {
                    pendingCompletion = null
                    AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "voice_completed_sent queuedFrames=${audioQueue.size} queuedBytes=$queuedBytes reconnectAttempts=$reconnectAttempts")
                }
                else {
                    queuedSent = false
                    connectAfterFailedSend = true
                }
            }
        }
        // Both flags are set together when there is no socket or the send fails, so either one
        // leads to a reconnect request.
        if (connectAfterFailedSend || !queuedSent) scheduleReconnect()
    }

    // Ignores callbacks from sockets of an older connection attempt.
    internal fun handleSocketFailure(
        activeSocket: WebSocket,
        expectedConnectionId: Long,
        emitFailure: Boolean,
        retryAfterMillis: Int?,
    ) {
        var shouldReconnect = true
        synchronized(lock) {
            if (stopped || connectionId != expectedConnectionId) return
            val current = socket === activeSocket
            // The socket also counts as pending while opening with no current socket, because
            // pendingSocket is assigned only after newWebSocket returns and a failure can arrive
            // before then.
            val pending = pendingSocket === activeSocket || socketOpening && socket == null
            if (!current && !pending) return
            if (current) {
                socket = null
                flushingQueuedAudio = false
                lastResult = null
            }
            if (pending) {
                socketOpening = false
                pendingSocket = null
            }
            // Reconnects only when audio or a completion is still waiting. Otherwise the session
            // reports that it is closed, and the failure too when reporting was requested.
            shouldReconnect = pendingCompletion != null || audioQueue.isNotEmpty()
        }
        if (shouldReconnect) {
            scheduleReconnect()
        } else {
            events.tryEmit(AsrClosedEvent)
        }
        // The failure event follows the closed event and is emitted only when no reconnect was
        // scheduled.
        if (emitFailure && !shouldReconnect) {
            events.tryEmit(Failed3("ASR websocket failed", retryAfterMillis = retryAfterMillis, retryable = false))
        }
    }

    /**
     * Sends queued frames one at a time for a given socket. Each frame is dequeued under the lock
     * and sent under it again only if that socket is still current; a failed send puts the frame
     * back at the front with its byte count restored, keeping the order. Every exit clears
     * flushingQueuedAudio; true means the queue was emptied.
     */
    internal fun flushQueue(activeSocket: WebSocket): Boolean {
        while (true) {
            val chunk: ByteArray
            synchronized(lock) {
                if (stopped || socket !== activeSocket) {
                    flushingQueuedAudio = false
                    return false
                }
                if (audioQueue.isEmpty()) {
                    flushingQueuedAudio = false
                    return true
                }
                chunk = audioQueue.removeFirst()
                queuedBytes -= chunk.size
            }
            val sent = synchronized(lock) {
                socket === activeSocket &&
                    activeSocket.send(chunk.toByteString())
            }
            if (!sent) {
                synchronized(lock) {
                    audioQueue.addFirst(chunk)
                    queuedBytes += chunk.size
                    flushingQueuedAudio = false
                }
                return false
            }
        }
    }

    /**
     * Returns true only when a socket is open, the queue is empty and no flush is running. If
     * another flush is already running, for example one started by onSocketOpen, it polls every 10
     * ms until that flush finishes.
     */
    suspend fun shouldFlush(): Boolean {
        while (true) {
            val activeSocket: WebSocket
            val shouldFlush: Boolean
            synchronized(lock) {
                if (stopped) return false
                val current = socket ?: return false
                if (audioQueue.isEmpty() && !flushingQueuedAudio) {
                    return true
                } else if (!flushingQueuedAudio) {
                    flushingQueuedAudio = true
                    activeSocket = current
                    shouldFlush = true
                } else {
                    activeSocket = current
                    shouldFlush = false
                }
            }
            if (shouldFlush) {
                if (!flushQueue(activeSocket)) return false
            } else delay(10)
        }
    }

    /**
     * Does nothing while stopped, while a socket is opening or when one is open, so at most one
     * attempt runs at a time.
     */
    internal fun connect() {
        val currentConnectionId: Long
        synchronized(lock) {
            if (stopped || socketOpening || socket != null) return
            socketOpening = true
            connectionId += 1
            currentConnectionId = connectionId
        }
        val machineId = AppContext.instance.machineId
        val requestId = UUID.randomUUID().toString()
        val timestamp = System.currentTimeMillis()
        val businessAdapter = repository.moshi.adapter(AsrBusinessPayload::class.java)
        val sttBusinessPayload = businessAdapter.toJson(
            AsrBusinessPayload("alnevio_mobile", "asr_chat", sessionId, timestamp, "asr_chat-$sessionId")
        )
        val sttHeaders = mutableMapOf(
            "X-Request-Id" to requestId,
            "X-IDE-Platform" to "Alnevio-Android",
            "X-Version" to "2.0.1",
            "X-Machine-OS" to "android",
            "X-Machine-Id" to machineId,
            "X-Machine-Type" to "android",
            "SampleRate" to "16000",
            "FrameDurationMs" to "100",
            "BitDepth" to "16",
            "Channels" to "1",
            "X-Asr-Session-Id" to asrSessionId,
            "X-Business" to sttBusinessPayload,
        )
        // With stored credentials the request is signed for that account; otherwise it carries a
        // signature built from the request ID and machine ID.
        val credentials = repository.credentialStore?.currentCredentials()
        if (credentials != null) {
            val account = credentials.account
            val signed = CosySigner.sign(
                UserInfo(account.userId, account.userName, account.accessKey, credentials.secretKey, null),
                endpoint,
                "",
            )
            sttHeaders.putAll(
                mapOf(
                    "Cosy-User" to signed.cosyUser,
                    "Cosy-Key" to signed.cosyKey,
                    "Cosy-Date" to signed.cosyDate.toString(),
                    "Authorization" to signed.authorization,
                )
            )
        } else {
            // Signs the request without a signed-in user.
            val signature = CosySigner.signRequest(0, "GET", "/api/v2/service/ws/asr", requestId, machineId)
            sttHeaders["X-Client-Timestamp"] = signature.timestamp
            sttHeaders["Authorization"] = "Signature ${signature.value}"
        }
        val sttRequest = Request.Builder()
            .url(endpoint)
            .headers(sttHeaders.toHeaders())
            .build()
        // newWebSocket returns before the connection opens; the listener reports back with this
        // attempt's connection ID.
        val clientWebSocket = repository.apiClient.transport.httpClient.newWebSocket(
            sttRequest,
            AsrWebSocketListener(
                session = this,
                endpoint = endpoint,
                connectionId = currentConnectionId,
                language = language,
                events = events,
                payloadAdapter = payloadAdapter,
                apiKey = apiKey,
            ),
        )
        // If the session stopped or a newer attempt began meanwhile, this socket is closed. It is
        // recorded as pending only if still opening, since the open callback may already have run.
        synchronized(lock) {
            if (!stopped && connectionId == currentConnectionId) {
                if (socketOpening) pendingSocket = clientWebSocket
            } else {
                clientWebSocket.close(1000, "voice input stopped")
            }
        }
    }

    /**
     * The listener's open callback: the socket of the current attempt becomes the session's socket, and the
     * audio queued meanwhile is flushed before a pending completion is sent. Sockets of an older attempt are
     * closed.
     */
    internal fun onSocketOpen(activeSocket: WebSocket, expectedConnectionId: Long) {
        val awaitReady: Boolean
        synchronized(lock) {
            if (stopped || connectionId != expectedConnectionId) {
                activeSocket.close(1000, "voice input stopped")
                return
            }
            socket = activeSocket
            socketOpening = false
            pendingSocket = null
            reconnectAttempts = 0
            lastResult = true
            awaitReady = audioQueue.isNotEmpty()
            // Set before the lock is released, so writes arriving now queue behind the replayed
            // audio.
            if (awaitReady) flushingQueuedAudio = true
        }
        scope.launch { AsrReplayLambda(awaitReady, this@AsrVoiceSession, activeSocket, expectedConnectionId).invoke(this) }
    }

    /**
     * Only one delay at a time is scheduled, and none when a socket is open or opening. Delays
     * grow as 800 ms, then 1600 ms; once two attempts have been made without a successful open in
     * between, the next call emits a retryable failure and the closed event and stops the session.
     */
    private fun scheduleReconnect() {
        val delayMillis: Long
        synchronized(lock) {
            if (stopped || reconnecting || socket != null || socketOpening) return
            if (reconnectAttempts >= 2) {
                events.tryEmit(Failed3("ASR websocket reconnect failed", retryAfterMillis = null, retryable = true))
                events.tryEmit(AsrClosedEvent)
                stopped = true
                return
            }
            reconnectAttempts += 1
            reconnecting = true
            delayMillis = reconnectAttempts * 800L
        }
        scope.launch { DelayThenResumeCoroutine(delayMillis, this@AsrVoiceSession).invoke() }
    }
}
