package app.navigation

import app.chat.ComposerDraft

/**
 * A draft update that replaces one of the draft's attachment lists with [items]: kind 8 the image drafts, any other
 * kind (7) the file drafts. A missing draft gets a new one holding just the list.
 */
class ItemMapper(private val kind: Int, private val items: List<*>) : (ComposerDraft?) -> ComposerDraft? {
    override fun invoke(draft: ComposerDraft?): ComposerDraft? {
        val old = draft ?: ComposerDraft()
        return if (kind == 8) old.copy(imageDrafts = items.toList()) else old.copy(fileDrafts = items.toList())
    }

    companion object {
        /** Takes a call's result that the caller does not use (the share landing's select). */
        @JvmStatic
        fun consume(result: Any?) = Unit

        /** A new task's entry as the "detail" route's draft arguments. */
        @JvmStatic
        fun routeArgs(entry: app.chat.NewTaskEntryIntent): Map<String, Any?> = sessions.draftRouteArgs(entry)
    }
}
