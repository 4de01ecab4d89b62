package app.sellerel

import kotlin.coroutines.Continuation

/**
 * A task body handed to a lock or a scope to run later (R8 kept one class for several such bodies, told apart by
 * [kind]; its Java form takes the completion, null until it runs). Its one caller (chat's StateCollector4, kind 3)
 * runs [callback] while the session's action lock is held.
 */
class BackgroundTasks(
    private val callback: () -> Unit,
    private val completion: Continuation<*>?,
    private val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        callback()
    }
}
