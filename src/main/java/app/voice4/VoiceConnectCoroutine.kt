/*
 * Runs the connect-and-reconnect loop for a realtime voice session, reading and writing the shared
 * RealtimeVoiceSession fields client, pendingTaskModel, closedByServer and sessionClosed. Each
 * pass ends the previous client, resolves auth and a telemetry tracker, and builds, configures and
 * connects a fresh platform session. It then collects events until the stream ends or throws. The
 * resulting exception decides whether the loop fails at once, gives up after the retry schedule,
 * finishes the session, or waits and tries again. Cancellation is recorded on the tracker and
 * rethrown so the scope can stop the loop.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.auth4.StartupActions
import app.realtime.ClosedEvent as RealtimeClosedException
import app.voice3.HttpError as RealtimeHttpException
import app.voice3.ServerError as RealtimeServerErrorException
import app.realtime.RealtimeVoiceConnectConfig
import app.realtime.ResponseMode
import app.realtime.VoiceTaskModelPreference
import app.telemetry.SpanTracker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

// Connect loop of [RealtimeVoiceSession]: opens a realtime session, collects its events and
// reconnects with backoff when the connection fails or the event stream ends.
internal class VoiceConnectCoroutine(
    private val service: RealtimeVoiceSession,
    private val pendingAuth: String?,
    private val externalTracker: SpanTracker?,
) {
    suspend fun run(scope: CoroutineScope) {
        // The values passed in are only used for the first connection attempt.
        var firstAttempt = true
        // Counts consecutive failed connections and indexes RETRY_DELAYS_MS; it is reset only once
        // a connection becomes ready.
        var attempt = 0
        while (scope.isActive && !service.sessionClosed) {
            // Errors from ending the old client are swallowed so they cannot stop a new attempt.
            runCatching { service.client?.endSession() }
            service.client = null
            val auth = (if (firstAttempt) pendingAuth else null) ?: service.resolveAuth()
            val tracker =
                (if (firstAttempt) externalTracker else null)
                    ?: service.telemetry.start("realtime_voice_connect", auth, service.conversationId)
            firstAttempt = false
            val session = service.voicePlatform().also { service.client = it }
            // Every retry path increments attempt before continuing, so only the first pass
            // reports Connecting; later passes have already reported ReconnectingState.
            if (attempt == 0) {
                service.dispatchState(LifecycleTransition(LifecycleState.Connecting))
            }
            val error: Exception =
                try {
                    service.refreshVoiceCatalog(session)
                    service.bootstrapVoice()
                    session.responseMode =
                        if (service.stateFlow.value.isAudioEnabled) {
                            ResponseMode.AUDIO_AND_TEXT
                        } else {
                            ResponseMode.TEXT_ONLY
                        }
                    val events =
                        session.connect(
                            RealtimeVoiceConnectConfig(
                                voiceSessionID = service.conversationId,
                                connectionID = auth,
                                voice = service.selectedVoice(),
                            ),
                        )
                    // If no resolver is set, or the resolver returns null, requireNotNull throws.
                    // The catch below turns that into an ordinary connection failure that goes
                    // through retry. The pending model is cleared under the mutex before it is
                    // restored.
                    service.pendingTaskModel?.let { modelId ->
                        service.taskModelMutex.withLock {
                            val resolver = requireNotNull(service.taskModelResolver)
                            val preference: VoiceTaskModelPreference = requireNotNull(resolver(modelId))
                            service.pendingTaskModel = null
                            service.restoreTaskModel(preference)
                            AppLogger.log(
                                LogLevel.INFO,
                                "Acme.Voice",
                                "voice_task_model_initialized confirmed=true",
                                null,
                            )
                        }
                    }
                    service.serviceScope.launch { service.watchConnectionHealth() }
                    // Failures up to this point, including task model restore, count toward the
                    // retry budget; only a ready session restarts the schedule.
                    attempt = 0
                    service.onSessionReady(auth)
                    tracker?.succeed(StartupActions(16))
                    events.collect { event -> service.handleRealtimeEvent(event) }
                    // The event stream ending is treated like a closed connection.
                    RealtimeClosedException()
                } catch (cancellation: CancellationException) {
                    tracker?.failWithError(cancellation)
                    throw cancellation
                } catch (e: Exception) {
                    tracker?.failWithError(e)
                    e
                }
            // A session closed locally while connecting or collecting stops the loop quietly, with
            // no retry and no error state.
            if (service.sessionClosed) return
            // Retry handling runs unless the server closed the connection or
            // handleAudioSendFailure accepts a server error code; both of those cases fall through
            // to finishing the session.
            if (!service.closedByServer &&
                !(error is RealtimeServerErrorException && service.handleAudioSendFailure(error.code))
            ) {
                service.cancelIdleTimer()
                service.cancelResponseWait()
                val statusCode = (error as? RealtimeHttpException)?.statusCode
                // Client errors are treated as permanent, except 408. For example, 401 fails
                // immediately, while 408 and 503 go on to backoff.
                if (statusCode != null && statusCode in 400..499 && statusCode != 408) {
                    AppLogger.warnVoice(
                        "realtime_voice_connect_failed_permanently " +
                            "statusCode=$statusCode decision=fail_immediately",
                        error,
                    )
                    service.failWithError("realtime_voice.error.server", null)
                    return
                }
                attempt += 1
                // With three delays, failures 1 to 3 wait delays[0] to delays[2]. The fourth
                // failure makes attempt 4, which exceeds 3 and logs attempts=3.
                if (attempt > RealtimeVoiceSession.RETRY_DELAYS_MS.size) {
                    AppLogger.warnVoice(
                        "realtime_voice_reconnect_exhausted attempts=${attempt - 1}",
                        error,
                    )
                    service.failWithError("realtime_voice.error.connection", null)
                    return
                }
                val backoff = RealtimeVoiceSession.RETRY_DELAYS_MS[attempt - 1]
                AppLogger.warnVoice(
                    "realtime_voice_reconnect attempt=$attempt backoffMs=$backoff",
                    error,
                )
                service.dispatchState(LifecycleTransition(ReconnectingState(attempt)))
                // History, turn state and lastEpoch are reset before waiting, so the next session
                // does not carry over state from the dropped one.
                service.historyTracker.clear()
                service.turnTracker.reset()
                service.lastEpoch = service.epochClock.nowEpochMs()
                delay(backoff)
                continue
            }
            AppLogger.log(
                LogLevel.INFO,
                "Acme.Voice",
                "realtime_voice_ended_by_server reason=normal_timeout",
                null,
            )
            // A server-initiated end finishes the session normally instead of reconnecting.
            service.finishSession()
            return
        }
    }
}
