/*
 * Bundles the arguments for one SessionRouteCoroutine run and exposes that run as a single suspend
 * call whose outcome comes back as a Result.
 */
package app.session3

import app.account.SecondaryApi as SessionDao
import app.model.ConversationThread
import app.session2.VmEntryRouteCoroutine as SessionRouteCoroutine
import app.prefetch.SessionPrefetch as StreamConnector
import app.bot.BotUtils.Companion.runSuspendCatching
import kotlinx.coroutines.Deferred

internal class AsrConnectionOpener(
    private val opener: StreamConnector,
    private val store: SessionDao,
    private val request: ConversationThread,
    private val quotaPolicy: Deferred<ConversationThread>,
    private val sessionId: String
) {
    /**
     * Builds a fresh SessionRouteCoroutine on every call, so repeated invocations share no
     * coroutine state.
     */
    suspend operator fun invoke(): Result<Any?> = runSuspendCatching(
        SessionRouteCoroutine(opener, store, request, quotaPolicy, sessionId)::invokeSuspend
    )
}
