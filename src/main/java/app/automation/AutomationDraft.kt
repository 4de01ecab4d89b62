/*
 * Holds the editable state of an automation being created or edited, with defaults that describe a
 * blank new draft. When editing, original holds the existing task, and its source overrides
 * creationSource. The companion copy rebuilds a draft from explicit arguments plus a bitmask that
 * picks which fields to keep.
 */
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
     * An edited task keeps its own source; creationSource is used only while original is null.
     */
    fun resolveCreationSource(): AutomationSource2 = original?.source ?: creationSource

    /** The environment chat's PickerContentLambda marks selected, the draft's source. */
    fun environment(): AutomationEnvironment = resolveCreationSource()

    /**
     * Non-null fields use !!, so a clear bit with a null argument throws NullPointerException. The
     * workspace fields accept null as a new value. Example: mask 6 keeps environmentId and title
     * and replaces every later field. original always carries over because draft.copy is not given
     * it.
     */
    companion object {
        /**
         * The static copy (ActionLambda4's callers): a set bit i of [mask]
         * keeps field i (bit 0 is [original], which the callers never pass), a clear bit takes the value given.
         */
        @JvmStatic
        fun copy(
            draft: AutomationDraft, environmentId: String?, title: String?, prompt: String?, model: String?,
            merged: Boolean, authorize: Boolean, plan: AutomationPlan?, creationSource: AutomationSource2?,
            workspaceId: String?, workspaceDirectory: String?, scheduleNeedsSelection: Boolean, mask: Int,
        ): AutomationDraft = draft.copy(
            environmentId = if (mask and 2 != 0) draft.environmentId else environmentId!!,
            title = if (mask and 4 != 0) draft.title else title!!,
            prompt = if (mask and 8 != 0) draft.prompt else prompt!!,
            model = if (mask and 16 != 0) draft.model else model!!,
            merged = if (mask and 32 != 0) draft.merged else merged,
            authorize = if (mask and 64 != 0) draft.authorize else authorize,
            plan = if (mask and 128 != 0) draft.plan else plan!!,
            creationSource = if (mask and 256 != 0) draft.creationSource else creationSource!!,
            workspaceId = if (mask and 512 != 0) draft.workspaceId else workspaceId,
            workspaceDirectory = if (mask and 1024 != 0) draft.workspaceDirectory else workspaceDirectory,
            scheduleNeedsSelection = if (mask and 2048 != 0) draft.scheduleNeedsSelection else scheduleNeedsSelection,
        )
    }
}
