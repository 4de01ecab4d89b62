/*
 * ActionDispatcher6 is one two-argument function whose behaviour is fixed by the id given at
 * construction. The captured values first and second, and the call arguments arg1 and arg2, are
 * cast to whatever the chosen branch needs. Ids 8, 9 and 10 share one gate: the incoming state
 * goes through the captured transform only when the thread matches the state's scope and, if the
 * pair's flag requires it, the thread is connected. If the gate fails, the state comes back
 * unchanged. A wrong pairing of id and argument types fails with ClassCastException at the first
 * cast.
 */
package app.chat

import app.ui.ActionCallback
import app.model.ConnectionState
import app.model.ConversationThread
import app.model.WorkspaceNameMapper
import app.session2.TaskStateReducer
import app.voice4.Answers
import app.voice4.PendingInteractionQueue

/**
 * Nothing checks id here, so an unknown id only shows up when invoke reaches the default branch.
 */
class ActionDispatcher6(
    private val first: Any?,
    private val id: Int,
    private val second: Any?
) : Function2<Any?, Any?, Any?> {

    // Alternative constructor form; the third argument is not used.
    constructor(first: Any?, second: Any?, unused: Int, id: Int) : this(first, id, second)

    /**
     * Ids 5 and 8-12 pick a branch; any other id falls through to the answers branch (17; the other ids are in
     * ActionDispatcher6_uncalled.kt).
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        return when (id) {
            5 -> {
                val drafts = first as List<ConversationImageDraft>
                val index = arg2 as Int
                // getOrNull turns an out-of-range index into a no-op: index 3 on a two-draft list
                // previews nothing and still returns Unit.
                val draft: ConversationImageDraft? = drafts.getOrNull(index)
                if (draft != null) {
                    val composer = second as ConversationComposerHostState
                    composer.onPreviewImageDraft(draft)
                }
                Unit
            }
            8 -> {
                val thread = first as ConversationThread
                val block = second as ActionLambda2
                val keys = arg1 as Pair2
                val s = arg2 as ProjectListState
                val matchesScope = thread.matchesScope(s.scope)
                // When keys.second is false, any connection status passes. When it is true, only
                // CONNECTED passes, so a disconnected thread then leaves s untouched.
                val connectionOk = !(keys.second as Boolean) || thread.connectionStatus == ConnectionState.CONNECTED
                // The block's result is cast back to ProjectListState, so the block must return
                // that same state type.
                if (matchesScope && connectionOk) block.invoke(s) as ProjectListState else s
            }
            9 -> {
                val thread2 = first as ConversationThread
                val block2 = second as TaskStateReducer
                val keys2 = arg1 as Pair2
                val s2 = arg2 as app.chat.PagedListState
                // This is the same gate as id 8, except that the transform is a TaskStateReducer
                // over a PagedListState.
                val matchesScope2 = thread2.matchesScope(s2.scope)
                val connectionOk2 = !(keys2.second as Boolean) || thread2.connectionStatus == ConnectionState.CONNECTED
                if (matchesScope2 && connectionOk2) block2.invoke(s2) as app.chat.PagedListState else s2
            }
            10 -> {
                val thread3 = first as ConversationThread
                val block3 = second as ActionLambda2
                val keys3 = arg1 as Pair2
                val s3 = arg2 as GroupedListState<*>
                val matchesScope3 = thread3.matchesScope(s3.scope)
                val connectionOk3 = !(keys3.second as Boolean) || thread3.connectionStatus == ConnectionState.CONNECTED
                // Because of the star projection, the result cast checks only the class and not
                // the item type.
                if (matchesScope3 && connectionOk3) block3.invoke(s3) as GroupedListState<*> else s3
            }
            // Only arg2 is read here, and the captured dispatcher is handed on as a function
            // reference to its invoke.
            11 -> ChatViewModel.R0(arg2 as GroupedListState<*>, (second as ActionDispatcher5)::invoke)
            12 -> (first as ChatViewModel).applyWorkspaceMapping(arg2 as ProjectListState, second as WorkspaceNameMapper)
            else -> {
                (first as ActionCallback).invoke()
                (second as PendingInteractionQueue).respond(Answers(arg2 as Map<String, String>))
                // The callback runs first and the answers are queued second; the Map cast checks
                // only that arg2 is a Map, not its key or value types.
                Unit
            }
        }
    }

}
