package app.ui3

import app.chat.ComposerDraft
import app.chat.NewTaskTarget
import kotlin.jvm.internal.Ref

/**
 * A draft update of the new-task composer (ChatViewModel.updateDraft), by [kind]. Kind 13 (CatalogTargetHandler)
 * applies the target the user chose: the draft takes [target], and a choice the user made ([userSelected]) counts
 * as a new user revision. The updated draft also goes to [result], which stays unset when there was no draft.
 */
class DraftTargetUpdate(
    private val userSelected: Boolean,
    private val target: NewTaskTarget,
    private val result: Ref.ObjectRef<Any?>,
    private val kind: Int,
) : (ComposerDraft?) -> ComposerDraft? {
    override fun invoke(draft: ComposerDraft?): ComposerDraft? = when (kind) {
        13 -> {
            if (draft == null) {
                null
            } else {
                val next = draft.copy(
                    target = target,
                    userRevision = if (userSelected) draft.userRevision + 1 else draft.userRevision,
                )
                result.element = next
                next
            }
        }
        else -> throw IllegalArgumentException("DraftTargetUpdate kind $kind")
    }
}
