package app.parcel2

import app.model.ConversationThread
import app.session2.TurnPage

/**
 * What a scope sync hands back (GateHolder.scopeResult, read by ScopeSyncCoroutine): the session it ran for, whether the
 * stored history changed under it ([change]), and the page it fetched, if any.
 */
class ScopeSync(val session: ConversationThread, val change: ScopeChange, val snapshot: TurnPage?)

/** Whether a scope sync found the stored history changed ([dirty]: the owner re-adopts it). */
class ScopeChange(val dirty: Boolean)
