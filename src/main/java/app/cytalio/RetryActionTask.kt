package app.cytalio

/**
 * Runs an action for [target] once [SessionManager.canAccess] allows it.
 * Kind 0 opens [tag] through the controller's router; any other kind stores [tag]
 * in the controller's profiles and reports whether that happened.
 */
private class RetryActionTask(
    private val controller: SessionManager,
    private val target: SourceKey,
    private val tag: String,
    private val kind: Int,
) {
    suspend operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Access is checked on every invocation, and a denied check ends the task without
                // navigating or saving.
                val allowed = SessionManager.canAccess(controller, target)
                if (!allowed) return Unit
                val router = controller.router.get()
                ListUtils.navigate(router, tag)
                return Unit
            }
            else -> {
                val allowed = SessionManager.canAccess(controller, target)
                // A denied check returns false, so callers can tell a refused save apart from a
                // stored one, which returns true.
                if (!allowed) return false
                controller.profiles.save(target.scope, target.base, tag)
                true
            }
        }
    }
}
