package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/**
 * Applies a model save's [results] to the editor while [token] is still its pending request (ModelSaveCoroutine): each
 * submitted change takes the saved value for the fields its result applied, in the baseline and the draft alike; the
 * outcome is Saved when every change was applied in full, Partial when some field was, else Failed, and the request is
 * no longer pending.
 */
internal fun applyModelSaveResults(token: Long, results: List<ModelPreferenceResult>, state: MutableState<ModelManagementEditor>) {
    val editor = state.value
    val request = editor.pending ?: return
    if (request.token != token) return
    val byModel = results.associateBy { it.modelId }
    var baseline = editor.baseline
    var drafts = editor.drafts
    var full = 0
    var some = 0
    for (change in request.changes.filterIsInstance<SessionDraft>()) {
        val result = byModel[change.modelId] ?: continue
        val applied = change.fields.filter { it in result.applied }.toSet()
        if (applied.isEmpty()) continue
        some++
        if (applied == change.fields) full++
        baseline = baseline + (change.modelId to ModelManagementEditor.mergeFields(applied, result, baseline.getValue(change.modelId)))
        drafts = drafts + (change.modelId to ModelManagementEditor.mergeFields(applied, result, drafts.getValue(change.modelId)))
    }
    val outcome = when {
        full == request.changes.size -> SaveState.Saved
        some > 0 -> SaveState.Partial
        else -> SaveState.Failed
    }
    state.value = editor.copy(baseline = baseline, drafts = drafts, pending = null, outcome = outcome)
}

/** The model management editor's log line (ModelSaveCoroutine's save outcome). */
internal fun logger(message: String) = AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
