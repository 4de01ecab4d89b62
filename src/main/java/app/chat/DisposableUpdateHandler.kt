/*
 * Handles lifecycle updates for an archive pager's sessions. Kind 0 ignores the update and returns
 * a dispose action over the same store.
 */
package app.chat

import app.notification.SessionThreadLifecycleUpdate

class DisposableUpdateHandler(val sessionStore: ArchivePagerState, val kind: Int) :
    (Any?) -> Any? {
    override fun invoke(update: Any?): Any? {
        when (kind) {
            0 -> {
                return DisposeAction(19, sessionStore)
            }

            else -> {
                // Any other value throws ClassCastException here.
                val update = update as SessionThreadLifecycleUpdate
                val sessionId = update.sessionId
                val archived = update.archived
                // An archived session is only unpinned and stays in the store. A session that is
                // not archived is removed.
                if (archived) {
                    sessionStore.pinnedIds.remove(sessionId)
                    return Unit
                }
                sessionStore.removeSession(sessionId)
                return Unit

            }
        }
    }
}
