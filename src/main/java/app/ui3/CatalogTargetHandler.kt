/*
 * Two-argument handler bound to one draft id: kind 0 forwards a candidate list and an enabled flag
 * to setCatalog, and any other kind applies a user-chosen task target to the draft and logs the
 * change.
 */
package app.ui3

import app.chat.ChatViewModel
import app.chat.ComposerDraft
import app.chat.NewTaskTarget
import app.chat.TaskProduct
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class CatalogTargetHandler(val repository: ChatViewModel, val draftId: String, val kind: Int) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val candidates = p1 as List<*>
                val enabled = p2 as Boolean
                repository.setCatalog(draftId, candidates, enabled)
            }

            else -> {
                val intent = p1 as NewTaskTarget
                val userSelected = p2 as Boolean
                val text = draftId
                // The ref is handed to the update; whatever draft it holds after updateDraft
                // returns is read back below, and a null leaves the change unlogged.
                val draftRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                val update = DraftTargetUpdate(userSelected, intent, draftRef, 13)
                repository.updateDraft(text, update)
                val draft = draftRef.element as ComposerDraft?
                if (draft != null) {
                    // The product falls back from the draft's target to its entry's preferred
                    // product, and to CLOUD when there is no entry.
                    var product = draft.target?.product
                    if (product == null) {
                        val entry = draft.entry
                        product = if (entry != null) entry.preferredProduct else TaskProduct.CLOUD
                    }
                    val name = product!!.name
                    // catalogCount is a fixed 0 in this message.
                    val s =
                        "new_task event=user_target_changed product=$name revision=${draft.userRevision} result=updated catalogCount=0 reason=user_action"
                    AppLogger.log(LogLevel.INFO, "Lumen.State", s, null)
                }
            }
        }

        return Unit
    }
}
