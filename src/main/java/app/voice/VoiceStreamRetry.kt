package app.voice

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import voice.overlay.FloatingBallOverlay
import app.voice4.ContentUnavailableException
import app.voice4.ErrorKind
import app.voice4.HttpStatusClassifier
import app.voice4.ReconnectDecision
import app.voice4.VoiceFailureKind
import kotlin.coroutines.cancellation.CancellationException
import com.google.android.gms.common.internal.Preconditions

/** Per-session stream retry state; also builds wrapping copies of itself and hides the voice overlay. */
class VoiceStreamRetry(
    tag: String?,
    refresher: (suspend () -> String)?,
    active: Boolean
) {
    var tag: Any? = tag
    var refresher: Any? = refresher
    var active: Boolean = active

    // token refresh/reconnect streak
    var retryCount: Int = 0

    constructor() : this(null, null, false)

    /**
     * copyWithCallback(): produce a new instance that wraps this one and carries the refresher
     * and the streak; it stays active only when a refresher is set.
     */
    fun copyWithCallback(): VoiceStreamRetry {
        // Copying requires a tag; the copy's tag becomes this instance, not the original tag
        // value.
        Preconditions.checkArgument(tag != null, "execute parameter required")
        val copy = VoiceStreamRetry()
        copy.tag = this
        copy.refresher = refresher
        // A copy made without a refresher is never active, so hideOverlay() on it returns at once.
        copy.active = active && refresher != null
        // The streak carries over, so a copy does not reset the two-refresh limit in
        // refreshAndReconnect().
        copy.retryCount = retryCount
        return copy
    }

    /**
     * hideOverlay(): hide the voice overlay once: drop its views, stop the chronometer
     * and remove the root view from its window.
     */
    fun hideOverlay() {
        // The active flag makes this run at most once per instance; a second call returns before
        // touching the overlay.
        if (!active) return
        active = false
        // Hiding also bumps the shared streak, so it counts toward the limit checked in
        // refreshAndReconnect().
        retryCount++
        val ball = tag as FloatingBallOverlay
        // With no root view, the views and chronometer are left as they are and nothing is logged.
        val root = ball.floatingView ?: return
        ball.floatingView = null
        ball.chronometer?.stop()
        ball.chronometer = null
        ball.dotView = null
        ball.closeView = null
        // A failed removeView is logged as a warning and the hidden log line still follows.
        runCatching { ball.windowManager.removeView(root) }.exceptionOrNull()?.let {
            AppLogger.warnVoice("realtime_voice_overlay_remove_view_failed", it)
        }
        AppLogger.log(LogLevel.INFO, "Lumen.Voice", "realtime_voice_overlay_hidden", null)
    }

    /**
     * handleStreamError(): map a stream failure to a retry, an immediate reconnect or a stop.
     * Failures without an HTTP status are treated as recoverable; a 401 goes to refreshAndReconnect().
     */
    suspend fun handleStreamError(e: Exception): Any {
        // Any tag that is neither a String nor null throws ClassCastException here.
        val label = tag as String?

        // assistant content unavailable: stop without retrying.
        if (e is ContentUnavailableException) {
            AppLogger.log(LogLevel.INFO, "Lumen.State", "voice_content phase=stopped reason=content_unavailable", null)
            return ReconnectDecision.Stop(VoiceFailureKind.CONTENT_UNAVAILABLE)
        }

        val status = HttpStatusClassifier.statusOf(e)
        val code = HttpStatusClassifier.statusOf(e)
        val cls = if (code != null) {
            when {
                // 401 is checked before the retryable set, so it always goes to the refresh path
                // even if listed there.
                code == 401 -> ErrorKind.AUTH_REFRESHABLE
                HttpStatusClassifier.retryableStatuses.contains(code) -> ErrorKind.RECOVERABLE
                // Only 4xx codes outside the retryable set are permanent; 5xx and other codes fall
                // through to recoverable.
                code in 400 until 500 -> ErrorKind.PERMANENT
                else -> ErrorKind.RECOVERABLE
            }
        } else {
            // With no status, as with I/O errors, the failure is treated as recoverable.
            ErrorKind.RECOVERABLE
        }

        return when (cls) {
            ErrorKind.RECOVERABLE -> {
                // recoverable -> retry after backoff.
                logStreamFailure("${label}_stream_failed class=recoverable status=$status decision=retry_after_backoff", e)
                ReconnectDecision.Retry
            }
            ErrorKind.AUTH_REFRESHABLE -> {
                // HTTP 401 -> try a token refresh.
                refreshAndReconnect(e)
            }
            ErrorKind.PERMANENT -> {
                // other 4xx errors are permanent and stop the stream.
                logStreamFailure("${label}_stream_failed class=permanent status=$status decision=stop reason=PERMANENT_ERROR", e)
                ReconnectDecision.Stop(VoiceFailureKind.PERMANENT_ERROR)
            }
        }
    }

    fun logStreamFailure(prefix: String, e: Throwable) {
        val message = buildString { append(prefix).append(" type=").append(e::class.java.simpleName) }
        // The throwable is attached to the warning only while active; otherwise just the message
        // is logged.
        if (active) AppLogger.warnVoice(message, e) else AppLogger.warnVoice(message, null)
    }

    /**
     * refreshAndReconnect(): HTTP 401 path. Refresh the token and reconnect at once, at most twice
     * in a row; without a refresher, after that, or when the refresh fails, stop as UNAUTHORIZED.
     */
    suspend fun refreshAndReconnect(e: Exception): Any {
        val label = tag as String?
        @Suppress("UNCHECKED_CAST")
        val refresher = refresher as (suspend () -> String)?
        if (refresher == null) {
            // no token refresher -> stop.
            logStreamFailure("${label}_stream_failed class=auth status=401 decision=stop reason=UNAUTHORIZED detail=no_token_refresher", e)
            return ReconnectDecision.Stop(VoiceFailureKind.UNAUTHORIZED)
        }
        // A streak of 0 or 1 allows a refresh; a third 401 in a row, or one after a hide counted
        // toward the streak, stops.
        if (retryCount >= 2) {
            // persistent 401 after two refresh+immediate-reconnect attempts -> stop.
            logStreamFailure("${label}_stream_failed class=auth status=401 decision=stop reason=UNAUTHORIZED detail=persistent_401_after_refresh streak=$retryCount", e)
            return ReconnectDecision.Stop(VoiceFailureKind.UNAUTHORIZED)
        }
        try {
            refresher()
        } catch (refreshError: CancellationException) {
            throw refreshError
        } catch (refreshError: Exception) {
            logStreamFailure("${tag as String?}_stream_failed class=auth status=401 decision=stop reason=UNAUTHORIZED detail=token_refresh_failed", refreshError)
            return ReconnectDecision.Stop(VoiceFailureKind.UNAUTHORIZED)
        }
        // The streak grows only after a successful refresh; a failed refresh stops without
        // counting.
        retryCount++
        AppLogger.log(LogLevel.INFO, "Lumen.Voice",
            "${tag as String?}_stream_401 token refreshed -> immediate reconnect streak=$retryCount", null)
        return ReconnectDecision.Immediate
    }

    companion object {
        /** createActive(): a fresh active instance with a zero streak. */
        @JvmStatic
        fun createActive(): VoiceStreamRetry {
            val state = VoiceStreamRetry()
            state.active = true
            // Set explicitly so a fresh instance starts active with an empty streak.
            state.retryCount = 0
            return state
        }
    }
}
