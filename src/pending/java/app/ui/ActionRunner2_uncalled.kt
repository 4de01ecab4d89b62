// Kinds of ActionRunner2 (app/ui/ActionRunner2.kt) that no file constructs; moved here line for line, out of the
// build (listed in repeats.txt). Kind 1 (BridgeWebView's history step) and the default stay.
// Kinds 0, 2 and 3 went back (they compile).
// Kind 4 went back (the loader's state is a QbotQuoteState, whose flag is failed).
package app.ui

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import app.common.TargetRef
import app.diagnostics.AppLogger
import app.feedback2.FeedbackViewModel
import app.cytalio.ScheduleManager
import app.voice.VoiceStreamRetry
import app.voice.overlay.OverlayCloseAction
import app.voice.overlay.OverlayHolder
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.update

class ActionRunner2Uncalled(
    val value: Int,
    val target: Any,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            5 -> {
                val scheduleManager = target as ScheduleManager
                // The failure message is applied only when no newer schedule request has started
                // since this one.
                if (value == scheduleManager.generation) {
                    scheduleManager.stateFlow.value = scheduleManager.account.value.copy(messageRes = 2131887401)
                    scheduleManager.onEmpty()
                }
            }
            6 -> {
                val voiceRetry = target as VoiceStreamRetry
                // The overlay check runs only for the retry that scheduled it and only while that
                // retry is still active.
                if (voiceRetry.active && value == voiceRetry.retryCount) {
                    val overlay = ((voiceRetry.refresher as TargetRef).target as OverlayHolder).view
                    // A missing overlay or one detached from the window is treated as a failed
                    // attach; the overlay is hidden and closed.
                    if (overlay == null || !overlay.isAttachedToWindow) {
                        AppLogger.warnVoice("realtime_voice_overlay_attach_self_check_failed", null)
                        voiceRetry.hideOverlay()
                        (voiceRetry.callback as OverlayCloseAction).invoke()
                    }
                }
            }
            else -> Unit
        }
    }
}
