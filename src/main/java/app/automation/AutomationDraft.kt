package app.automation

data class AutomationDraft(
    val original: AutomationTask? = null,
    val environmentId: String = "",
    val title: String = "",
    val prompt: String = "",
    val model: String = "",
    val merged: Boolean = true,
    val authorize: Boolean = false,
    val plan: AutomationPlan = AutomationPlan(),
    val creationSource: AutomationSource2 = AutomationSource2.CLOUD,
    val workspaceId: String? = null,
    val workspaceDirectory: String? = null,
    val scheduleNeedsSelection: Boolean = false
) {
    /**
     * An edited task keeps its own source; only a new draft uses creationSource.
     */
    fun resolveCreationSource(): AutomationSource2 = original?.source ?: creationSource

    /** Part chat (chatL, s48): the environment chat's PickerContentLambda marks selected, the draft's source. */
    fun environment(): AutomationEnvironment = resolveCreationSource()
}
