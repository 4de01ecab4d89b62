/*
 * Requests the session detail for one conversation with its id, the limit, the resolver's current
 * session id and an ActionLambda4 callback, then collects the resulting flow, suspending until it
 * ends.
 */
package app.session3

import app.chat.ActionLambda4
import app.feedback.BackoffTimer
import app.model.ConversationThread
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class TranscriptFetcher(
    private val owner: ModelResolver,
    private val session: ConversationThread,
    private val limit: Int?,
    private val backoff: BackoffTimer,
    private val counter: Ref.IntRef
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.repository.sessionDetail(
            session.id,
            limit,
            owner.lazyState.owner.sessionId,
            ActionLambda4(scope, owner, backoff, 27)
        ).collect(Ed.g_2(owner, counter, backoff, 11))
    }
}
