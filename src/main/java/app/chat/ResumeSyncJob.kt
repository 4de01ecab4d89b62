/*
 * Invalidates cached sync data when a sync controller exists, then refreshes the chat session.
 */
package app.chat

private class ResumeSyncJob(
    private val session: ChatViewModel,
) {
    suspend fun run() {
        val controller = this.session.syncController
        if (controller != null) {
            // The generation bump and the directory reset happen under one lock, so other lock
            // holders see both changes or neither.
            synchronized(controller.lock) {
                controller.generation += 1L
                controller.directoryState.set(null)
            }
            controller.localStore?.invalidate()
        }
        this.session.refresh()
    }
}
