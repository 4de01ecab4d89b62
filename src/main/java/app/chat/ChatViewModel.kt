package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The home and chat screen's view model. Callers also name it ChatStateHolder.
 */
class ChatViewModel : ViewModel() {

    /** Version of the latest notification-flags request; only the loop of that version clears [notifyFlagsPending]. */
    @Volatile
    var currentVersion: Long = 0L

    /** True while a notification-flags request is running. */
    val notifyFlagsPending = MutableStateFlow(false)

    private val drafts = MutableStateFlow<Map<String, ComposerDraft>>(emptyMap())

    /** Composer drafts by key: a thread id, or the draft id of a new-task entry. */
    val entries: StateFlow<Map<String, ComposerDraft>> = drafts.asStateFlow()

    /** The same drafts, as the composer screens read them (draftStore.drafts). */
    val draftStore = DraftStore(entries)

    private val selectedKey = MutableStateFlow<String?>(null)

    /** Key of the thread or new-task draft the detail pane shows, or null on the list. */
    fun currentKey(): String? = selectedKey.value

    /** The key of the shown thread or draft, as the screens observe it. */
    val selectedSessionId: StateFlow<String?> = selectedKey.asStateFlow()

    /** The error the screen shows in a dialog (its title and message), or null when there is none. */
    val errorState: MutableState<ErrorMessage?> = mutableStateOf(null)

    /** Shows the thread or draft with this key. */
    fun select(key: String?) {
        selectedKey.value = key
    }

    /** Keys of threads or drafts whose detail is asked for but not open yet. */
    val pendingDetailIds: MutableSet<String> = mutableSetOf()

    fun hasPending(key: String): Boolean = key in pendingDetailIds

    /** Stores a new-task draft under its entry's draft id. */
    fun putDraft(draft: ComposerDraft) {
        val key = requireNotNull(draft.entry) { "a new-task draft needs its entry" }.draftId
        drafts.update { it + (key to draft) }
    }

    /** Drops the draft with this key; a shown draft is deselected. */
    fun remove(key: String) {
        drafts.update { it - key }
        selectedKey.compareAndSet(key, null)
    }

    /**
     * Replaces the draft with this key by what [update] makes of it (null when there is none yet);
     * a null result leaves the drafts as they were.
     */
    fun updateDraft(key: String, update: (ComposerDraft?) -> ComposerDraft?) {
        drafts.update { current ->
            val next = update(current[key]) ?: return@update current
            current + (key to next)
        }
    }

    /** Sets the draft's text; a changed text gets a new text revision, so older cursor positions no longer apply. */
    fun updateText(key: String, text: String) {
        updateDraft(key) { draft ->
            val old = draft ?: ComposerDraft()
            if (old.text == text) old else old.copy(text = text, textRevision = old.textRevision + 1)
        }
    }

    /** Read-only view of the drafts. */
    class DraftStore(val drafts: StateFlow<Map<String, ComposerDraft>>)

    companion object {
        /** Shared sequence for ids the view model hands out; the screens read it to load this class first. */
        @JvmField
        val idSequence = AtomicLong()
    }
}
