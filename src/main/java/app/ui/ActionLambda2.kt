/*
 * Bundles several unrelated no-argument actions into one function object: the constructor's
 * caseIndex picks the branch that invoke runs, and captured plus flag supply its inputs. Kind 0
 * styles the system bars of the Activity that hosts a view. Kind 1 activates visibility listeners
 * once per gate value. Kind 3 pushes an external-flow flag into composer state and notifies on
 * relevant changes. Kind 5 yields a Dp that collapses to zero when flag is set.
 */
package app.ui

import android.os.SystemClock
import app.diagnostics.AppLogger
import app.cytalio.ComposerDraftController as QbotComposerViewModel
import app.visibility.AppState
import app.visibility.AppVisibilityEvent
import app.visibility.AppVisibilityMonitor
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import android.app.Activity
import android.view.View
import app.camera.tasks.QbotSupport
import app.theme.SystemBarsStyle as ResourceLoader

// Shared no-argument function object; caseIndex selects the behaviour that runs.
class ActionLambda2(
    val captured: Any?,
    val flag: Boolean,
    val caseIndex: Int,
) : () -> Any? {

    constructor(flag: Boolean, captured: Any?, caseIndex: Int) : this(captured, flag, caseIndex)

    /**
     * Each branch casts captured to the type it needs, so pairing a caseIndex with the wrong
     * captured object throws ClassCastException when invoked.
     */
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                val view = captured as View
                val context = view.context
                val act = context as? Activity
                val window = act?.window
                if (window != null) {
                    // flag true gives isLight false, and that one value fills both ResourceLoader
                    // arguments.
                    val isLight = !flag
                    QbotSupport.applySystemBarsAppearance(window, view, ResourceLoader(isLight, isLight))
                }
                Unit
            }
            1 -> {
                val monitor = captured as AppVisibilityMonitor
                // Activation runs only when add reports flag as a new entry, so later calls with
                // the same flag log and dispatch nothing.
                if (monitor.gatedValues.add(flag)) {
                    val gated = flag
                    // Only listeners whose isGated equals flag are logged and notified; listeners
                    // of the other gate value are left alone.
                    val matching = monitor.listeners.filter { it.isGated == gated }
                    val foreground = monitor.isForeground()
                    val message = "app_visibility_activated gated=$gated count=${matching.size} ids=${matching.joinToString(",") { it.id }} initial_foreground=$foreground"
                    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                        message.startsWith("telemetry stage=debug_upload_blocked ")
                    }
                    AppLogger.shared.info("Alnevio.App", message, null)
                    // Listeners get a FOREGROUND event here only if the app is already foreground
                    // at activation; otherwise nothing is dispatched.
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
            3 -> {
                val vm = captured as QbotComposerViewModel
                // Reads from stateHolder but writes to stateFlow, and the comparisons below use
                // baseState, the snapshot taken before the write.
                val baseState = vm.stateHolder.value
                val updatedState = baseState.copy(externalFlow = flag)
                vm.stateFlow.value = updatedState
                // Only the externalFlow field changes, so these comparisons normally find no
                // difference unless the state flow's update path alters the value.
                val changedQbotSlice = (baseState.outgoing != updatedState.outgoing) ||
                    (baseState.enabled != updatedState.enabled) ||
                    (baseState.botPaused != updatedState.botPaused) ||
                    (baseState.sending != updatedState.sending) ||
                    (baseState.sendRequest != updatedState.sendRequest)
                // Notifies when any tracked slice changed. Failing that, it still notifies when
                // the text revision moved while some outgoing item is unknown or failed.
                if (changedQbotSlice) {
                    vm.onChanged.invoke()
                } else if (baseState.textRevision != updatedState.textRevision &&
                    updatedState.outgoing.any { it.status.isUnknownOrFailed() }
                ) {
                    vm.onChanged.invoke()
                }
                // Once the external flow ends, the last failed message may return to the draft.
                if (!flag) {
                    vm.tryRestoreFailedSend()
                }
                Unit
            }
            5 -> {
                val state = captured as State<*>
                // Example: flag true gives Dp(0f); flag false with the state holding 12.dp gives
                // Dp(12f). A state value that is not a Dp throws ClassCastException.
                val value = if (flag) {
                    0f
                } else {
                    (state.value as Dp).value
                }
                Dp(value)
            }
            else -> throw IllegalStateException("ActionLambda2: no kind $caseIndex") // the default's kind is built by no file; it stands in ActionLambda2.uncalled.kt
        }
    }
}
