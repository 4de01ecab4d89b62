/*
 * Immutable editor state for per-model session options, where each mutator returns a copy, or this
 * unchanged when a precondition fails. Edits go into drafts keyed by model id, while baseline
 * keeps the originals. collectChanges compares the two field by field to build save drafts, and
 * mergeFields later folds a saved result back in. Edits and selection changes are refused while
 * closed is true or a request is pending.
 */
package app.chat

/**
 * State of the model management screen.
 *
 * Holds the available models, the current selection, per-model baseline and draft options,
 * the pending submission, the save outcome and whether the editor is closed.
 */
internal data class ModelManagementEditor(
    val models: List<ManagedModel>,
    val selectedId: String?,
    val baseline: Map<String?, SessionOptions>,
    val drafts: Map<String?, SessionOptions>,
    val pending: ImportRequest?,
    val generation: Long,
    val closed: Boolean,
    val outcome: SaveState?,
    val previousEfforts: Map<ReasoningEffortId, String> = emptyMap(),
) {
    fun findSelectedModel(): ManagedModel? =
        models.find { it.modelId == selectedId }

    /**
     * A null effortId skips validation and clears the draft's effort.
     */
    fun withReasoningEffort(effortId: ReasoningEffortId?): ModelManagementEditor {
        val model = findSelectedModel() ?: return this
        val noneAllowed = model.hasThinkingOff
        if (!model.enabled) return this
        // Guard: reject effort not in the model's available set; "none" level is
        // only accepted when the model allows turning thinking off.
        if (effortId != null) {
            if (effortId == "none" && !noneAllowed) return this
            if (effortId != "none" && effortId !in model.recommendationEfforts) return this
        }
        val id = findSelectedModel()?.modelId ?: return this
        // A selected model with no draft entry is left unedited.
        val current = drafts[selectedId] ?: return this
        if (closed || pending != null) return this
        // The new draft also clears any previous save outcome.
        val updated = current.copy(reasoningEffort = effortId)
        return copy(
            drafts = drafts + (id to updated),
            outcome = null,
        )
    }

    /**
     * Passes the draft effort, possibly null, to the selected model's resolveEffort, and returns
     * null when no model is selected.
     */
    fun resolveReasoningEffort(): ReasoningEffortId? =
        findSelectedModel()?.resolveEffort(drafts[selectedId]?.reasoningEffort)

    fun hasReasoningEffort(): Boolean =
        resolveReasoningEffort() != null && resolveReasoningEffort() != "none"

    /**
     * Falls back in order: the draft window if offered, then the model default if offered, then
     * the first offered size, else null. For example, a draft of 32000 with windows [8000, 16000]
     * and default 16000 gives 16000.
     */
    fun resolveContextWindow(): Long? {
        val model = findSelectedModel() ?: return null
        val draft = drafts[selectedId]?.contextWindow
        val modelDefault = model.defaultWindowSize
        val available = model.contextWindows
        if (draft != null && available.contains(draft)) return draft
        if (available.contains(modelDefault)) return modelDefault
        return available.firstOrNull()
    }

    fun selectModel(id: ModelId): ModelManagementEditor =
        if (models.isNotEmpty() && !closed && pending == null && models.any { it.modelId == id }) {
            copy(selectedId = id)
        } else {
            this
        }

    /**
     * getValue throws when baseline or drafts lacks an id, so both maps must cover every model.
     * Models with all three fields unchanged yield nothing.
     */
    fun collectChanges(): List<SessionDraft> = models.distinctBy { it.modelId }
        .map { model ->
            val original = baseline.getValue(model.modelId)
            val edited = drafts.getValue(model.modelId)
            val fields = buildSet {
                if (original.visible != edited.visible) add(SaveField.Visible)
                if (original.reasoningEffort != edited.reasoningEffort) {
                    add(SaveField.ReasoningEffort)
                }
                if (original.contextWindow != edited.contextWindow) add(SaveField.ContextWindow)
            }
            if (fields.isEmpty()) {
                null
            } else {
                SessionDraft(
                    modelId = model.modelId,
                    fields = fields,
                    value = edited
                )
            }
        }
        .filterNotNull()

    companion object {
        // Takes saved values only for the submitted fields and keeps base for the rest. For
        // example, {Visible} copies saved.visible but keeps base's effort and window.
        fun mergeFields(
            fields: Set<SaveField>,
            result: ModelPreferenceResult,
            base: SessionOptions
        ): SessionOptions {
            val saved = result.value
            return SessionOptions(
                visible = if (SaveField.Visible in fields) saved.visible else base.visible,
                reasoningEffort = if (SaveField.ReasoningEffort in fields) saved.reasoningEffort else base.reasoningEffort,
                contextWindow = if (SaveField.ContextWindow in fields) saved.contextWindow else base.contextWindow,
            )
        }
    }
}
