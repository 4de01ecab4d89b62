package app.ui

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import app.chat.ChatSheetController
import app.diagnostics.AppLogger
import app.camera.tasks.QbotSupport
import app.cytalio.QbotComposerViewModel
import app.cytalio.QbotSettingsController
import app.cytalio.QbotSyncController
import app.support.StateSupport
import app.visibility.AppState
import app.visibility.AppVisibilityEvent
import app.visibility.AppVisibilityMonitor

// Shared no-argument function object; caseIndex selects the behaviour that runs.
class ActionLambda2(
    val captured: Any?,
    val flag: Boolean,
    val caseIndex: Int,
) : () -> Any? {

    constructor(flag: Boolean, captured: Any?, caseIndex: Int) : this(captured, flag, caseIndex)

    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                val view = captured as View
                val context = view.context
                val act = context as? Activity
                val window = act?.window
                if (window != null) {
                    val isLight = !flag
                    QbotSupport.applySystemBarsAppearance(window, view, ResourceLoader(isLight, isLight))
                }
                Unit
            }
            1 -> {
                val monitor = captured as AppVisibilityMonitor
                // A set add returning false means this gate value was already activated, so
                // logging and dispatch run once per value.
                if (monitor.gatedValues.add(flag)) {
                    val gated = flag
                    val matching = monitor.listeners.filter { it.isGated == gated }
                    val foreground = monitor.isForeground()
                    val message = "app_visibility_activated gated=$gated count=${matching.size} ids=${matching.joinToString(",") { it.id }} initial_foreground=$foreground"
                    // This check has no effect; the message is logged whatever it starts with.
                    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                        message.startsWith("telemetry stage=debug_upload_blocked ")
                    }
                    AppLogger.shared.info("Alnevio.App", message, null)
                    // Listeners are told about the foreground right away, since no later
                    // foreground transition would reach them.
                    if (foreground) {
                        monitor.dispatch(
                            matching,
                            AppVisibilityEvent(
                                state = AppState.FOREGROUND,
                                fromUserAction = true,
                                elapsedRealtime = SystemClock.elapsedRealtime(),
                            ),
                        )
                    }
                }
                Unit
            }
            2 -> {
                val vm = captured as QbotSyncController
                // Paused is the opposite of flag; a resume replays the last value so nothing sent
                // while paused is lost.
                val flagInner = !flag
                if (vm.isPaused != flagInner) {
                    vm.isPaused = flagInner
                    if (flag) {
                        vm.apply(vm.lastValue)
                    }
                }
                Unit
            }
            3 -> {
                val vm = captured as QbotComposerViewModel
                val baseState = vm.state.value
                val updatedState = baseState.copy(isRunning = flag)
                StateSupport.update(vm.stateFlow, null, updatedState, vm)
                // Only the isRunning field changes, so these comparisons normally find no
                // difference unless the state flow's update path alters the value.
                val changedQbotSlice = (baseState.outgoing != updatedState.outgoing) ||
                    (baseState.inputMode != updatedState.inputMode) ||
                    (baseState.inputTarget != updatedState.inputTarget) ||
                    (baseState.inputText != updatedState.inputText) ||
                    (baseState.attachments != updatedState.attachments)
                if (changedQbotSlice) {
                    vm.onContentChanged.invoke()
                } else if (baseState.sessionKey != updatedState.sessionKey &&
                    updatedState.outgoing.any { it.status.isPending() }
                ) {
                    vm.onContentChanged.invoke()
                }
                // Output is synced once running stops.
                if (!flag) {
                    vm.syncOutput()
                }
                Unit
            }
            4 -> {
                val controller = captured as QbotSettingsController
                val s0 = controller.state.value
                // Any decision marks the setting confirmed and clears a prior error, whether
                // allowed or not.
                val s1 = s0.copy(confirmed = true, allowed = flag, errorMessage = null)
                controller.mutableState.value = s1
                controller.onChanged.invoke()
                Unit
            }
            5 -> {
                val state = captured as State<*>
                // Flag collapses the value to zero; otherwise the state must hold a Dp.
                val value = if (flag) {
                    0f
                } else {
                    (state.value as Dp).value
                }
                Dp(value)
            }
            else -> {
                val sheet = captured as ChatSheetController
                // Flag opens the sheet; otherwise an open sheet closes, and a closed one is
                // dismissed.
                if (flag) {
                    sheet.open()
                } else if (sheet.isOpen()) {
                    sheet.close()
                } else {
                    sheet.dismiss(false)
                }
                Unit
            }
        }
    }
}
