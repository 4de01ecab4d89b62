package app.chat

import app.cache2.deleteUserCaches

/** Runs the per-user cleanup step selected by [kind]; the result is always `true`. */
internal class UserCacheCleanup(
    private val kind: Int,
    private val owner: AccountDeletionCleanup,
    private val userId: String,
) {

    /**
     * Any nonzero kind clears the user from the automation reconciler; only zero deletes the user
     * cache. Both branches report success.
     */
    suspend operator fun invoke(): Boolean {
        when {
            kind != 0 -> {
                val reconciler = owner.automationReconciler.get()
                reconciler.clearUser(userId)
                return true
            }
            else -> {
                owner.userCacheDeletionGateway.deleteUserCaches(userId)
                return true
            }
        }
    }
}
