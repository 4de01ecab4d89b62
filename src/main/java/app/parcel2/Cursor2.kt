package app.parcel2

import app.model.ConversationThread
import app.model.ConversationWindowBudget
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Where a session's detail fetch stands (`DetailFetchJob`; written from its call, no file holds it): the thread it
 * waits for, the window [budget] its page is cut to, and [historyJob], completed with the newest sequence the history
 * fetch read (null for a VM-backed history), as `historyFetch` completes it. Guess: the frames show only the name.
 */
class Cursor2(
    val thread: Deferred<ConversationThread>,
    val budget: ConversationWindowBudget,
    val historyJob: CompletableDeferred<Result<Int?>> = CompletableDeferred(),
)
