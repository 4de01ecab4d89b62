/*
 * Wraps a credential refresh as a suspend function value. invoke builds a new instance for the
 * case index, with any index outside 0 to 3 becoming 4, and that copy's invokeSuspend does the
 * refresh.
 */
package app.voice4

import app.startup2.AppComponent

/** Suspend callback that runs the settings refresh of the session's component; case 0 discards its result. */
class SessionSuspendAction(
    private val caseIndex: Int,
    private val session: StateMarker,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return when (caseIndex) {
            0 -> SessionSuspendAction(0, session).invokeSuspend()
            1 -> SessionSuspendAction(1, session).invokeSuspend()
            2 -> SessionSuspendAction(2, session).invokeSuspend()
            3 -> SessionSuspendAction(3, session).invokeSuspend()
            else -> SessionSuspendAction(4, session).invokeSuspend()
        }
    }

    suspend fun invokeSuspend(): Any? {
        // The marker must be an AppComponent, or the cast throws ClassCastException.
        val service = (session as AppComponent).getSettings()
        if (caseIndex == 0) {
            service.refreshCredentialNow()
            return Unit
        }
        return service.refreshCredentialNow()
    }
}
