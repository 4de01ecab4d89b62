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
}
