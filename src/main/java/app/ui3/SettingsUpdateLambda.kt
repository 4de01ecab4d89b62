/*
 * Dispatches a one-argument callback on kind to edit the draft stored under key in the chat view
 * model. The edits are plain text replacement, list-based or configuration updates passed to
 * updateDraft, and removal by id. Kind 4 writes text only when key matches the view model's
 * current key. Kind 8 returns the removal flag, and any unlisted kind throws
 * IllegalStateException.
 */
package app.ui3

import app.chat.ChatViewModel
import app.chat.ConfigurationUpdate
import app.chat.RemoveByIdUpdate
import app.chat.NewTaskComposerConfiguration as ComposerConfiguration
import app.navigation.ItemMapper
import kotlin.jvm.internal.Ref

class SettingsUpdateLambda(val key: String, val store: ChatViewModel, val kind: Int) : Function1<Any?, Any?> {

    /**
     * Takes the view model first and forwards to the primary constructor with the arguments
     * swapped, so both orders build the same object.
     */
    constructor(store: ChatViewModel, key: String, kind: Int) : this(key, store, kind)

    override operator fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                store.updateText(key, p1 as String)
                return Unit
            }
            1 -> {
                // Kinds 1 and 2 differ only in the ItemMapper selector, 8 versus 7, applied to the
                // same list argument.
                val update = ItemMapper(8, p1 as List<*>)
                store.updateDraft(key, update)
                return Unit
            }
            2 -> {
                val update = ItemMapper(7, p1 as List<*>)
                store.updateDraft(key, update)
                return Unit
            }
            4 -> {
                val text = p1 as String
                val viewModel = store
                val currentKey = viewModel.currentKey()
                val draftKey = key
                // A key that is no longer current drops the text silently, and the callback still
                // returns Unit.
                if (draftKey == currentKey) {
                    viewModel.updateText(draftKey, text)
                }
                return Unit
            }
            7 -> {
                val configuration = p1 as ComposerConfiguration
                val update = ConfigurationUpdate(16, configuration)
                store.updateDraft(key, update)
                return Unit
            }
            8 -> {
                val id = p1 as String
                // The ref starts false, so if RemoveByIdUpdate never sets it the callback returns
                // false.
                val removed = Ref.BooleanRef()
                val update = RemoveByIdUpdate(id, removed)
                store.updateDraft(key, update)
                // Relies on updateDraft applying the update before returning.
                return removed.element
            }
            else -> throw IllegalStateException("SettingsUpdateLambda: no kind ${this.kind}") // the other kinds wait on classes no built file holds; they stand in SettingsUpdateLambda_uncalled.kt
        }
    }
}
