// The session-usage kind of WindowListener (app/recovery/ui/WindowListener.kt) and its bare-context constructor: R8
// merged a paused-payload tracker into the recovery screen's view holder. No file constructs either kind or calls their
// members, over types no file declares; moved here line for line, out of the build (listed in repeats.txt). The
// recovery screen's kind stays.
package app.recovery.ui
import app.chat.DispatchAction
import app.chat.PairMapper
import app.chat.SessionActions2
import app.chat.ViewModelCallback
import app.compose.MutableState2
import app.compose.stateOf
import kotlinx.coroutines.CoroutineScope
import app.coroutines.Coroutines
import app.coroutines.Job4
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import retry.RetryCounter
import app.scope.TaskScope
import app.session3.CursorRange
import app.session3.PendingState
import app.session3.StaleEntryCleanup
import app.session3.CursorDirection as UsageManaged
import app.message.cache.CacheContentionException
import android.content.Context
import app.ui.CacheEntry

class WindowListenerSessions {
    constructor(scope: TaskScope,
                sessionActions: SessionActions2,
                viewModelCallback: ViewModelCallback){
        context = scope
        statusView = sessionActions
        primaryButton = viewModelCallback
        sessions = LinkedHashMap<UsageManaged, PendingState>()
        sessionIds = stateOf(emptySet<UsageManaged>())
    }

    constructor(context: Context) {
        this.context = context
        statusView = CacheEntry.DEFAULT
    }

    fun onStopped(direction: UsageManaged) = removeSession(direction, "stopped")

    fun onCompleted(direction: UsageManaged) = removeSession(direction, "completed")

    fun removeSession(sessionHandle: UsageManaged, phase: String) {
        // The key set is republished only when an entry was actually removed. toSet gives
        // observers a snapshot.
        if ((sessions as MutableMap<UsageManaged, PendingState>).remove(sessionHandle) != null) {
            (sessionIds as MutableState2<Any?>).setValue((sessions as MutableMap<UsageManaged, PendingState>).keys.toSet())
            AppLogger.log(LogLevel.INFO, "Nimbus.State",
                "payload_memory sid=${(statusView as SessionActions2).invoke()} source=$sessionHandle phase=$phase", null)
        }
        // Runs even when the handle was not tracked, so an empty map always ends the resume job.
        if ((sessions as MutableMap<UsageManaged, PendingState>).isEmpty()) { (resumeJob as Job4?)?.cancel(null); resumeJob = null }
    }

    fun pauseSession(range: CursorRange, pressure: CacheContentionException) {
        val sessionsMap = sessions as MutableMap<UsageManaged, PendingState>
        // Failures count up only when the same range fails again while recovering; otherwise they
        // reset to 0. Failures of 1, 2, 3, and 4 or more give 2, 4, 8 and 12.
        val existing = sessionsMap[range.direction]; val failures = if (existing != null && existing.range == range && existing.recovering) existing.failures + 1 else 0
        // Backoff doubles with each consecutive failure and is capped at 12.
        sessionsMap[range.direction] = PendingState(range, RetryCounter(pressure, true), failures, if (failures == 0) 0 else minOf(12, 1 shl minOf(failures, 4)))
        (sessionIds as MutableState2<Any?>).setValue((sessions as MutableMap<UsageManaged, PendingState>).keys.toSet())
        AppLogger.log(LogLevel.INFO, "Nimbus.State",
            "payload_memory sid=${(statusView as SessionActions2).invoke()} source=${range.direction} phase=paused cursor=${range.cursor} required=${pressure.required} failures=$failures", null)
        scheduleResume()
    }

    fun resumeSession(pending: PendingState) {
        // Marking the entry as recovering means a repeat failure of this range raises its failure
        // count in pauseSession. The probe attempts start again from zero.
        pending.recovering = true
        pending.probe.attempts = 0
        AppLogger.log(LogLevel.INFO, "Nimbus.State",
            "payload_memory sid=${(statusView as SessionActions2).invoke()} source=${pending.range.direction} phase=resuming cursor=${pending.range.cursor}", null)
        (primaryButton as ViewModelCallback).invoke(pending.range)
    }

    /**
     * darkMode gates scheduleResume. Setting the current value does nothing. A change cancels any
     * running resume job, updates every pending entry, and reschedules only when the mode becomes
     * true.
     */
    fun setDarkMode(mode: Boolean) {
        if (darkMode == mode) return
        darkMode = mode
        (resumeJob as Job4?)?.cancel(null)
        resumeJob = null
        val darkModeSetter = DispatchAction(mode)
        (sessions as MutableMap<UsageManaged, PendingState>).replaceAll(PairMapper(darkModeSetter, 2))
        if (mode) scheduleResume()
    }

    fun scheduleResume() {
        // At most one resume job runs. A new job starts only when there is none or the previous
        // one is no longer active.
        if (darkMode && !(sessions as MutableMap<UsageManaged, PendingState>).isEmpty()) { val job = resumeJob as Job4?
            if (job == null || !job.isActive) resumeJob = Coroutines.launch(context as CoroutineScope, null, null, StaleEntryCleanup(this, null), 3) }
    }
}
