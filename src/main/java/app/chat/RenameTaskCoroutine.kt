/*
 * Renames a conversation thread as a suspend block. It first marks the controller dirty and clears
 * its interrupt state. It then logs the action, renames through the access gate, stores the
 * returned session and hands it to the completion callback. An Exception from any of these steps
 * becomes an error display set as the interrupt state.
 */
package app.chat

import app.chat.ui.ForwardingCallback
import app.model.ConversationThread
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class RenameTaskCoroutine(
    private val viewModel: SessionController,
    private val session: ConversationThread,
    private val newName: String,
    private val onComplete: ForwardingCallback,
) : suspend (CoroutineScope) -> Unit {
    /** The launch form ParentScrollLambda kind 4 builds: its last value, the continuation, is unused. */
    constructor(viewModel: SessionController, session: ConversationThread, newName: String, onComplete: ForwardingCallback, continuation: Continuation<*>?) :
        this(viewModel, session, newName, onComplete)

    /**
     * Lets the object be launched as a coroutine block. The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        this@RenameTaskCoroutine.viewModel.dirtyState.value = true
        this@RenameTaskCoroutine.viewModel.setInterruptState(null)
        try {
            try {
                this@RenameTaskCoroutine.viewModel.logTaskEvent("key_action_performed", mapOf("action_type" to "rename_task"))
                val updated = this@RenameTaskCoroutine.viewModel.accessGate.renameSession(this@RenameTaskCoroutine.session, this@RenameTaskCoroutine.newName)
                // onComplete runs only after the updated session is stored, and it is skipped if
                // renaming or storing throws.
                this@RenameTaskCoroutine.viewModel.updateRemoteSession(updated)
                this@RenameTaskCoroutine.onComplete.invoke(updated)
            }
            catch (ex: Exception) {
                this@RenameTaskCoroutine.viewModel.setInterruptState(ChatHelpers.buildErrorDisplay(ex, this@RenameTaskCoroutine.viewModel.ioScope))
            }
        }
        finally {
            // Runs in every outcome, so the dirty flag never stays true after the rename ends.
            this@RenameTaskCoroutine.viewModel.dirtyState.value = false
        }
    }
}
