package app.cytalio

import androidx.lifecycle.ViewModel
import app.chat.ChatMessageRepository
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The qbot setup sheet's state and the user's acceptance of its terms. Each request carries the
 * revision it started under; [release] and [reset] move the revision on, so a late answer to an
 * older request finds [currentRevision] changed and is dropped.
 */
class LegalStateStore(
    val repository: ChatMessageRepository,
    val prefetch: PrefetchManager,
    val config: QbotConfigStore,
) : ViewModel() {
    internal val state = MutableStateFlow(QbotSetupState())

    /** Whether the user accepted the terms the sheet shows. */
    val accepted = MutableStateFlow(false)

    /** Whether a screen holds the store; the sheet's work runs only while it does. */
    val active = MutableStateFlow(false)

    var currentRevision: Long = 0L
        private set

    fun setActive(active: Boolean) {
        this.active.value = active
    }

    fun accept() {
        accepted.value = true
    }

    /** Drops the sheet's state and the request under way. */
    fun reset() {
        currentRevision++
        state.value = QbotSetupState()
    }

    /** Lets go of the store: what runs is dropped and the sheet closes. */
    fun release() {
        active.value = false
        reset()
    }

    /** The sheet's view went out of sight: its work stops until it shows again. */
    fun onHidden() {
        setActive(false)
    }

    /** Starts the sheet over: the request under way is dropped and the store is held again. */
    fun reload() {
        reset()
        setActive(true)
    }

    /** Where the open editor came from ("list", "list_empty", "list_create") and the bot it was opened for. */
    var editorSource: String? = null
        private set
    var editorBotId: String? = null
        private set
    private var onEditorSuccess: ((Any?) -> Unit)? = null
    private var onEditorFailure: ((Any?) -> Unit)? = null

    /**
     * Opens the setup editor from [source] (ListActionCallback): the sheet shows afresh, creating a new bot when
     * [createNew]; its result goes to [onSuccess], a failed request to [onFailure].
     */
    fun openEditor(source: String, onSuccess: (Any?) -> Unit, onFailure: (Any?) -> Unit, botId: String?, createNew: Boolean) {
        reload()
        editorSource = source
        editorBotId = botId
        onEditorSuccess = onSuccess
        onEditorFailure = onFailure
        state.value = QbotSetupState(visible = true, createNew = createNew)
    }

    fun setNickname(nickname: String) {
        state.value = state.value.copy(nickname = nickname)
    }

    /** The editor's request ended: a success closes the editor and goes to its opener; a failure ([failed]) stays open. */
    fun finishEditor(result: Any?, failed: Boolean) {
        if (failed) {
            state.value = state.value.copy(loading = false, serverError = (result as? Throwable)?.message)
            onEditorFailure?.invoke(result)
        } else {
            val onSuccess = onEditorSuccess
            release()
            onSuccess?.invoke(result)
        }
    }

    override fun onCleared() {
        release()
    }

    companion object {
        /**
         * The sheet's load (its frame is LegalStateLoadContinuation): [block] runs within [timeoutMillis] while the
         * sheet shows loading; the answer is whether it finished in time. A load that a release or reset overtook
         * leaves the newer state alone. A guess from the frame's locals (the store, the block, the timeout).
         */
        @JvmStatic
        suspend fun load(store: LegalStateStore, timeoutMillis: Long, block: app.ui.EffectLambda?, previous: LegalStateStore?): Boolean {
            val revision = store.currentRevision
            store.state.value = store.state.value.copy(loading = true)
            val finished = kotlinx.coroutines.withTimeoutOrNull(timeoutMillis) { block?.invoke(); true } ?: false
            if (revision == store.currentRevision) store.state.value = store.state.value.copy(loading = false)
            return finished
        }
    }
}
