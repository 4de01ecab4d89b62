/*
 * Decides when a pending voice draft may start the realtime voice entry for a new task. Each run
 * returns quietly without a draft id or voice session, or once consumed. While not ready, it logs
 * each readiness condition and waits. Otherwise it submits the entry queue, marks the draft
 * consumed, starts the request and records the draft id in shared state.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.TaskEnvironment
import app.voice4.VoiceCatalogService
import kotlinx.coroutines.yield

private class VoiceInitialGateJob(private val draftId: String?, private val session: VoiceCatalogService?, private val consumed: Boolean, private val ready: Boolean, private val navigationReady: Boolean, private val composerMounted: Boolean, private val refreshInProgress: Boolean, private val entry: ComposerDraft?, private val environment: TaskEnvironment?, private val environmentSelectable: Boolean, private val store: ConversationViewModel, private val exitRequested: MutableState<Boolean>, private val onSubmit: EntryQueue, private val startRequest: () -> Unit, private val consumedState: MutableState<Boolean>, private val draftIdState: MutableState<String?>,) {
    open suspend fun run() {
        val draftId = this.draftId ?: return
        if (session == null) return
        if (consumed) return
        // Logging the individual conditions shows which one is still holding the gate shut.
        // Nothing else changes on this path.
        if (!ready) {
            val refreshCompleted = !refreshInProgress
            val entryApplied = entry != null && entry.isApplied
            val environmentResolved = environment != null
            AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_initial_gate result=waiting navigationReady=$navigationReady composerMounted=$composerMounted refreshCompleted=$refreshCompleted entryApplied=$entryApplied navigationExitRequested=${exitRequested.value} environmentResolved=$environmentResolved environmentSelectable=$environmentSelectable consumed=$consumed")
            return
        }
        // Yields to other coroutines before submitting.
        yield()
        val modelCount = store.cacheMap.models().size
        AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_initial_gate result=requested environmentResolved=true environmentSelectable=true modelCount=$modelCount")
        AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_entry source=new_task_initial draft_id=$draftId")
        // The submit happens first. Consumption and the draft id are recorded only after the
        // submit and start calls.
        onSubmit.submit()
        consumedState.value = true
        startRequest.invoke()
        draftIdState.value = draftId
    }
}
