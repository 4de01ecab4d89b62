package app.parcel2

import app.account.AccountApi
import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.Message
import app.model.SortOrder
import app.voice4.PageWalkCheckpoint
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/*
 * The R8-merged page walker whose frames are app.voice4's VoiceFetchContinuation
 * (fetchMessagePage: a key, cursor, checkpoint, page, offset and count), ChunkLoadContinuation (loadChunk: a mutex,
 * key, limit and count) and DetailLoadContinuation (loadDetail: a key, mutex and count). No file shows its bodies
 * nor calls it; they are written from the frames' locals (guesses): a walk over one conversation's messages through
 * AccountApi, page by page from a per-conversation checkpoint, under one mutex. The members keep the frames' argument
 * order (the count first, the continuation second); each runs its suspend body on the caller's continuation, as a
 * compiled suspend function would, so the frames themselves are not built here.
 */
class ResumeLambda(private val api: AccountApi, private val queue: app.requests.RequestQueue? = null) {
    private val mutex = Mutex()
    private val checkpoints = HashMap<String, PageWalkCheckpoint>()

    /**
     * The next page of conversation [key]'s messages after its checkpoint, [offset] messages a page (50 when none);
     * null once the walk has passed the last page. The checkpoint moves past the page returned.
     */
    fun fetchMessagePage(offset: Int, continuation: Continuation<Any?>, key: String?): Any? =
        suspend { mutex.withLock { nextPage(key, offset) } }.startCoroutineUninterceptedOrReturn(continuation)

    /** Up to [limit] (all when none) of conversation [key]'s next messages, walking [count] messages a page. */
    fun loadChunk(count: Int, continuation: Continuation<Any?>, key: String?, limit: Int?): Any? =
        suspend {
            mutex.withLock {
                val messages = ArrayList<Message>()
                while (limit == null || messages.size < limit) {
                    val page = nextPage(key, count) ?: break
                    messages += page.messages
                    if (!page.hasMore) break
                }
                if (limit != null && messages.size > limit) messages.subList(0, limit).toList() else messages
            }
        }.startCoroutineUninterceptedOrReturn(continuation)

    /** Conversation [key] as the service holds it, its walk started anew from the first page ([count] unused). */
    fun loadDetail(count: Int, continuation: Continuation<Any?>, key: String?): Any? =
        suspend {
            mutex.withLock {
                val id = key ?: return@withLock null
                checkpoints.remove(id)
                api.fetchConversationConfig(id) as ConversationThread?
            }
        }.startCoroutineUninterceptedOrReturn(continuation)

    private suspend fun nextPage(key: String?, offset: Int): ConversationMessagePage? {
        val id = key ?: return null
        val checkpoint = checkpoints[id]
        if (checkpoint != null && checkpoint.nextCursor == null) return null
        val page = api.loadMessages(id, checkpoint?.nextCursor, if (offset > 0) offset else 50, SortOrder.ASC)
        checkpoints[id] = PageWalkCheckpoint(id, (checkpoint?.page ?: 0) + 1, page.nextAfterSequenceNumber.takeIf { page.hasMore })
        return page
    }

    // The automation frames FlowSuspendE/F run in this merged class with the
    // shapes of RequestQueue.refresh/resume; they hand on to the local automations' queue (a guess from the shapes).
    fun resume(
        task: app.automation.AutomationTask?,
        environment: app.model.RemoteEnvironment?,
        merged: Boolean,
        session: app.auth3.CacheGenerationKey?,
        continuation: Continuation<Any?>,
    ): Any? = checkNotNull(queue) { "no automation queue" }.refresh(task, environment, merged, session, continuation)

    fun resumeFlow(
        draft: app.automation.AutomationDraft?,
        environment: app.model.RemoteEnvironment?,
        session: app.auth3.CacheGenerationKey?,
        continuation: Continuation<Any?>,
    ): Any? = checkNotNull(queue) { "no automation queue" }.resume(draft, environment, session, continuation)
}
