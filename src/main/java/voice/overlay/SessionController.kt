package voice.overlay

import android.content.Intent
import androidx.core.content.ContextCompat
import app.chat.SessionMarker
import com.alnevio.mobile.features.sessions.realtimevoice.platform.RealtimeVoiceForegroundService

/** The call's timer as the overlay shows it: muted or not, and the elapsed-realtime base it counts from. */
data class CallTimer(val muted: Boolean, val base: Long)

/**
 * The realtime voice call's foreground side: whether a call is active and for which host, the
 * foreground service that keeps it running, the app's visibility, and the mute and end actions
 * of the overlay and notification.
 */
class SessionController(
    val contextHolder: ContextHolder,
    private val onSessionEnded: () -> Unit,
    private val setMuted: (Any?) -> Any?,
    private val endCall: () -> Any?,
    private val clock: () -> Long,
) {
    @Volatile var active: Boolean = false
    @Volatile var notifying: Boolean = false
    @Volatile var host: SessionMarker? = null
    @Volatile var foregroundStarted: Boolean = false
    @Volatile var isForeground: Boolean = true
    @Volatile var muted: Boolean = false
    @Volatile var startedAt: Long = 0L

    /** A call starts for [callHost]: the timer starts and the foreground service keeps the call going. */
    fun start(callHost: SessionMarker?) {
        active = true
        host = callHost
        muted = false
        startedAt = clock()
        activeInstance = this
        if (!foregroundStarted) {
            val context = contextHolder.context
            ContextCompat.startForegroundService(context, Intent(context, RealtimeVoiceForegroundService::class.java))
            foregroundStarted = true
        }
        notifying = true
    }

    fun setVisible(visible: Boolean) {
        isForeground = visible
    }

    /** Stops the foreground service while the app is in front; the call goes on. */
    fun stop() {
        if (!foregroundStarted) return
        val context = contextHolder.context
        context.startService(
            Intent(context, RealtimeVoiceForegroundService::class.java).setAction(RealtimeVoiceForegroundService.ACTION_STOP),
        )
        foregroundStarted = false
        notifying = false
    }

    fun timerState(): CallTimer = CallTimer(muted, startedAt)

    fun onMuteActionReceived() {
        muted = !muted
        setMuted(muted)
    }

    fun onEndActionReceived() {
        endCall()
        onSessionEnded()
    }

    companion object {
        /** The controller of the running call, if one runs. */
        @Volatile
        var activeInstance: SessionController? = null
    }
}
