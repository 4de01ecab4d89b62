/*
 * Hands out a default value chosen by an integer kind, for callers that need a no-argument
 * factory. The kinds map to Compose state holders, callbacks, clock readings, a config override,
 * null, false or Unit. Kind 2 also writes a debug log entry when it is invoked. Any kind outside 0
 * to 28 falls back to a new ChatSessionState.
 */
package app.cytalio

import android.os.SystemClock
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import app.auth3.EndpointConfig
import app.chat.ChatSessionState
import app.chat.ChatPanelDefaults
import app.chat.ChatPanelState
import app.diagnostics.AppLogger
import app.qcs.DefaultCallback
import app.diagnostics.LogLevel

/**
 * Returns a default value chosen by kind.
 */
class DefaultValueSupplier(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Each call builds the value again, so state-holding kinds such as 1, 7 and 21 give every
        // caller its own independent holder. Negative kinds and kinds above 28 reach the else
        // branch.
        when (kind) {
            0 -> return EndpointConfig.overrideConfig
            1 -> return mutableStateOf(false)
            2 -> {
                AppLogger.log(LogLevel.DEBUG, "Appcore.Cache", "qbot_setup_avatar event=start")
                return Unit
            }
            3 -> return null
            4 -> return false
            5 -> return null
            6 -> return DefaultCallback(8)
            7 -> return mutableStateOf(false)
            8 -> return null
            9 -> return null
            // Kinds 10 and 11, built only by the two composition locals of app/chat/TimedReasonUtils.kt,
            // which no file reads.
            10 -> return ChatPanelState()
            11 -> return ChatPanelDefaults
            12 -> return DefaultCallback(12)
            13 -> return DefaultCallback(13)
            14 -> return Unit
            15 -> return mutableStateOf("SOURCE")
            16 -> return null
            17 -> return null
            18 -> return Unit
            19 -> return null
            20 -> return false
            21 -> return mutableStateOf(null)
            22 -> return mutableStateOf(null)
            23 -> return mutableStateOf(80.0f)
            // The list starts at first visible item index 0 with a scroll offset of 0.
            24 -> return LazyListState(0, 0)
            25 -> return mutableStateOf("")
            26 -> return Unit
            // Wall-clock time, which can jump when the device clock is changed.
            27 -> return System.currentTimeMillis()
            // Milliseconds since boot, which keeps rising even when the wall clock is changed.
            28 -> return SystemClock.elapsedRealtime()
            else -> return ChatSessionState()
        }
    }
}
