/*
 * Holds the arguments for ChatViewModel.load and, when invoked, suspends on that call and returns
 * its result unchanged.
 */
package app.chat

import app.model.SessionScope

class ArtifactLoader2(
    private val repository: ChatViewModel,
    private val request: SessionScope,
    private val target: SessionItem,
    private val refresh: Boolean
) {

    suspend operator fun invoke(): Any? = ChatViewModel.load(
        this.repository,
        this.request,
        this.target,
        this.refresh
    )
}
