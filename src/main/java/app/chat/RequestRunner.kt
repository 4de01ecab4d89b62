/*
 * Chooses one of three store loads for a SessionScope request, always passing "auto" or false as
 * shown.
 */
package app.chat

import app.model.SessionScope

 class RequestRunner (
    private val step: Int,
    private val request: SessionScope,
    private val store: ChatViewModel,
) {

    suspend  fun run() {
        // Any step other than 0 or 1, negative ones included, refreshes online just like step 2.
        when (step) {
            0 -> store.loadGroups(request, "auto")
            1 -> store.loadGroupsPaged(request, "auto", 20)
            2 -> store.refreshOnline(request, false)
            else -> store.refreshOnline(request, false)
        }
    }
}
