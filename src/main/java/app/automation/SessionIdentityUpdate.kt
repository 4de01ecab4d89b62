package app.automation

import app.model.AutomationSessionIdentity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Function3Adapter kind 12 (written: no file holds it): records that session [sessionId] belongs
 * to [identity]'s automation in the signed-in account's session mappings, as `associateSession` records a verified
 * one. A guess from its name and arguments; suspends on the account check, resuming [continuation].
 */
fun AutomationSessionRepository.updateSession(
    identity: AutomationSessionIdentity?,
    sessionId: String?,
    continuation: Continuation<Any?>?,
): Any? = (suspend {
    val session = requireAccount()
    auth.withValidSession(session) { mappingCache.remember(session.accountId, requireNotNull(sessionId), requireNotNull(identity).taskId) }
} as suspend () -> Any?).startCoroutineUninterceptedOrReturn(requireNotNull(continuation))
