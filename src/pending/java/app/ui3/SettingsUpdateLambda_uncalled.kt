// Kinds of SettingsUpdateLambda that wait on classes or members no built file holds (the built class keeps kinds 0, 1, 2 and 4).
// Kind 7 (ComposerConfiguration is NewTaskComposerConfiguration; updateComposer is ChatViewModel.updateDraft) went back.
// Kind 8 (RemoveByIdUpdate written: drops the image or file draft with that id) went back.
// Out of the build; moved verbatim.
package app.ui3

import app.analytics.EventLogging
import app.auth.BooleanUpdate
import app.chat.CatalogUpdate
import app.chat.ChatViewModel
import app.chat.ModelSelection
import app.data.ModelEntry
import app.diagnostics.LoadResult
import kotlin.jvm.internal.Ref

/**
 * Has the same key, view model and kind shape as SettingsUpdateLambda and handles kinds 3, 5, 6
 * and 9, with every other kind treated as a catalog update.
 */
class SettingsUpdateLambdaUncalledKinds(val key: String, val store: ChatViewModel, val kind: Int) : Function1<Any?, Any?> {

    constructor(store: ChatViewModel, key: String, kind: Int) : this(key, store, kind)

    override operator fun invoke(p1: Any?): Any? {
        when (this.kind) {
            3 -> {
                val text = p1 as String
                val viewModel = store
                val currentKey = viewModel.currentDraftKey()
                val draftKey = key
                // Text is only accepted for the active draft while it is editable
                val accepted = if (draftKey == currentKey &&
                    viewModel.draftState(draftKey).let { !it.isSubmitting() && !it.readOnly }
                ) {
                    viewModel.updateText(draftKey, text)
                    true
                } else {
                    false
                }
                // The result is true only when the text was written; a non-current key, a
                // submitting draft or a read-only draft all give false.
                return accepted
            }
            5 -> {
                val enabled = p1 as Boolean
                val viewModel = store
                val currentKey = viewModel.currentDraftKey()
                val draftKey = key
                // The toggle reaches updateDraft as BooleanUpdate(10, enabled) only for the
                // current draft and is ignored otherwise.
                if (draftKey == currentKey) {
                    viewModel.updateDraft(draftKey, BooleanUpdate(10, enabled))
                }
                return Unit
            }
            6 -> {
                val textLength = p1 as Int
                val viewModel = store
                val currentKey = viewModel.currentDraftKey()
                val draftKey = key
                if (draftKey == currentKey) {
                    val selection = viewModel.draftState(draftKey).modelSelection
                    val modelId = selection?.modelId
                    // Null catalog data becomes an empty list, which leaves entry null; a missing
                    // selection also leaves it null through a null modelId, and the event is then
                    // tracked with a null model kind.
                    val models = (viewModel.modelCatalog.value as LoadResult).data() as List<ModelEntry>?
                    val entry = (models ?: emptyList()).firstOrNull { it.id == modelId }
                    // The event carries an empty session id, the new_task surface and the length
                    // passed in as the argument.
                    EventLogging.track(
                        viewModel.tracker,
                        "voice_dictation_succeeded",
                        entry?.kind?.name,
                        mapOf("session_id" to "", "surface" to "new_task", "text_length" to textLength)
                    )
                }
                return Unit
            }
            9 -> {
                val enabled = p1 as Boolean
                val update = BooleanUpdate(9, enabled)
                // Unlike kind 5, this applies whatever the current key is and goes through
                // updateComposer.
                store.updateComposer(key, update)
                return Unit
            }
            else -> {
                // Any unlisted kind lands here, so an argument that is not a List throws
                // ClassCastException.
                val catalog = p1 as List<*>
                val selected = Ref.ObjectRef<ModelSelection?>()
                val update = CatalogUpdate(selected, 29, catalog)
                store.updateComposer(key, update)
                // The ref starts null, so this returns whatever selection the ref holds once
                // updateComposer returns, or null if nothing was written.
                return selected.element
            }
        }
    }
}
