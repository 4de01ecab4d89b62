/*
 * Routes lifecycle events to one of several owners, chosen by an index fixed at construction. Each
 * branch casts the owner to the type that index expects, so a mismatched pair throws
 * ClassCastException on the first event. Branches act only on particular events: pause or stop
 * halts work, start and stop toggle visibility, and resume refreshes automation or startup work.
 * Any index without its own branch, such as 3 or 6, falls to the activity branch.
 */
package app.ui

import kotlinx.coroutines.launch
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import app.automation.AutomationUiState
import app.automation.AutomationViewModel
import app.automation.AutomationViewModel2
import app.automation.ViewMode
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.SessionOpener
import app.startup2.StartupRepositoryCoroutine
import app.visibility.AppState
import app.visibility.AppVisibilityMonitor
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.Job
import app.chat.ui.SelectionHost
import app.session3.WindowPositioner
import app.voice4.MicPermissionController

class LifecycleEventHandler(private val index: Int, private val owner: Any) :
    LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (index) {
            0 -> {
                owner as SessionOpener
                // Both ON_PAUSE and ON_STOP call stop, so a pause followed by a stop can call it
                // twice, and a null activeSession is skipped.
                if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) owner.activeSession?.stop()
            }
            // targetState is the state being entered; for example, ON_PAUSE gives STARTED, so the
            // flow holds the current state rather than the event.
            2 -> (owner as MutableStateFlow<Any>).value = event.targetState
            1 -> {
                owner as AppVisibilityMonitor
                // Pause and resume leave visibility unchanged.
                when (event) {
                    Lifecycle.Event.ON_START -> owner.setState(AppState.FOREGROUND)
                    Lifecycle.Event.ON_STOP -> owner.setState(AppState.BACKGROUND)
                    else -> Unit
                }
            }
            5 -> {
                owner as ExoPlayer
                if (event == Lifecycle.Event.ON_STOP) {
                    val player = owner as ExoPlayer
                    // On stop the player pauses, as a pause the user asked for.
                    player.playWhenReady = false
                }
            }
            7 -> {
                owner as Job
                // Cancels on pause, which comes before stop.
                if (event == Lifecycle.Event.ON_PAUSE) {
                    AppLogger.log(LogLevel.INFO, "Acme.State", "vm_copy_cancel reason=page_paused", null)
                    owner.cancel(null)
                }
            }
            8 -> {
                owner as AutomationViewModel2
                if (event != Lifecycle.Event.ON_RESUME) return
                val we = owner.stateFlow
                val vs = we
                // Exits unless loading is set and a session snapshot exists.
                if (!owner.loading || owner.auth.getSessionSnapshot() == null) return
                // bg is true only when neither detailLoading nor runsLoading is set; if either is
                // true, bg is false.
                val bg =
                    !(vs.value as AutomationUiState).detailLoading &&
                        !(vs.value as AutomationUiState).runsLoading
                AppLogger.log(
                    LogLevel.INFO,
                    "Acme.State",
                    "automation_resume screen=${(vs.value as AutomationUiState).screen} background=$bg",
                    null,
                )
                if ((vs.value as AutomationUiState).entryTarget != null) {
                    // retry reads the flags before both are forced true, so it is true only when
                    // initialized was false and firstLoad was true, and later resumes never retry.
                    val retry = !owner.initialized && owner.firstLoad
                    owner.initialized = true
                    owner.firstLoad = true
                    if (retry || owner.pendingHandle == null) return
                    if (owner.detailJob?.isActive == true) return
                    val c = (vs.value as AutomationUiState).selected
                    // Reloads the selected task without resetting, or falls back to
                    // reloadDetailIfIdle when nothing is selected.
                    if (c != null) owner.loadTask(c, reset = false, background = bg)
                    else owner.reloadDetailIfIdle()
                    return
                }
                when ((vs.value as AutomationUiState).screen) {
                    ViewMode.LIST -> {
                        // Capability and sources always refresh, but the task list refreshes only
                        // when no list job is active.
                        owner.syncCloudCapability()
                        owner.refreshAllSources(hard = true)
                        if (owner.listJob?.isActive == true) return
                        owner.refreshTasks(background = owner.canUseAutomations())
                    }
                    ViewMode.DETAIL -> {
                        if (owner.detailJob?.isActive == true) return
                        // A deleted selection is never reloaded.
                        if ((vs.value as AutomationUiState).selected?.isDeleted == true) return
                        val c = (vs.value as AutomationUiState).selected
                        if (c != null) owner.loadTask(c, reset = false, background = bg)
                    }
                    ViewMode.EDIT -> {}
                }
            }
            9 -> {
                owner as AutomationViewModel
                // A pause with a pending query marks loading, and the next resume clears both the
                // query and the flag.
                if (event == Lifecycle.Event.ON_PAUSE && owner.query != null) owner.loading = true
                if (event == Lifecycle.Event.ON_RESUME && owner.loading) {
                    owner.query = null
                    owner.loading = false
                }
            }
            4 -> {
                owner as SelectionHost
                if (event == Lifecycle.Event.ON_PAUSE) owner.clearSelection()
            }
            10 -> {
                owner as WindowPositioner
                if (event == Lifecycle.Event.ON_STOP) owner.release(reason = "background")
            }
            11 -> {
                owner as MicPermissionController
                // Only a true permission check clears pending.
                if (event == Lifecycle.Event.ON_RESUME && owner.permissionCheck() == true) owner.pending = false
            }
            else -> {
                owner as MainActivity
                // Runs on every resume: it notifies the flow, then launches a new startup routine
                // in lifecycleScope.
                if (event == Lifecycle.Event.ON_RESUME) {
                    owner.gitHubIntegrationFlow.onActivityResumed()
                    owner.lifecycleScope.launch {
                        StartupRepositoryCoroutine(owner)()
                    }
                }
            }
        }
    }
}
