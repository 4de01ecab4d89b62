/*
 * Holds a chat session's Compose-observable state and schedules mark-read work for the open
 * conversation. Status and pending-status maps are recomputed on computeDispatcher from the
 * current thread's messages and written back only when they change. Option-bearing ask-user
 * prompts found in those messages are put into requestQueue under the thread id. Mark-read
 * requests go through scheduleMarkRead, which drops ones the known read sequence already covers,
 * launches a new job only when markJob is not active, and otherwise keeps one deferred request.
 * Feedback is kept locally, while in-flight request ids are read from and written to their
 * session.
 */
package app.session3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.account.AccountApi
import app.chat.ActionLambda2
import app.chat.DeMethodReference
import app.chat.Lookup
import app.chat.SessionActions
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AnsweredState
import app.model.AskUserBlock
import app.model.AskUserPrompt
import app.model.ConversationThread
import app.model.PromptAnswer
import app.model.RequestStatusIdle
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * currentThread supplies the open thread, settingsSource the current sequence, userIdProvider the
 * user id (invoked directly, not through its session) and inFlightRequests the in-flight id set.
 */
internal class ChatStateHolder(
    override val scope: CoroutineScope,
    private val repository: AccountApi,
    private val getString: (Int, Array<Any>) -> String?,
    private val computeDispatcher: CoroutineDispatcher,
    private val currentThread: SessionActions,
    private val settingsSource: SessionActions,
    private val userIdProvider: SessionActions,
    private val flagProvider: SessionActions,
    private val inFlightRequests: SessionActions,
    val analytics: Lookup,
    private val eventTracker: DeMethodReference
) : SubmissionQueue {

    /**
     * Replaced whole by refreshStatus, so Compose readers of getStatusMap see each new map.
     */
    private val statusMap: MutableState<Map<String, Any>> = mutableStateOf<Map<String, Any>>(emptyMap())
    /**
     * Receives a thread id and request id pair for each option-bearing ask-user prompt that
     * refreshPendingStatus finds.
     */
    val requestQueue: RequestQueue = RequestQueue(8)

    /**
     * Values are expected to be PromptAnswer, because getRequestStatus casts them.
     */
    private val pendingStatusMap: MutableState<Map<String, Any>> = mutableStateOf<Map<String, Any>>(emptyMap())
    /**
     * Maps message id to Reaction; toggleFeedback replaces the whole map instead of mutating it.
     */
    private val feedbackByMessage: MutableState<Map<String, Any>> =
        mutableStateOf<Map<String, Any>>(emptyMap())
    /**
     * While this job is active, scheduleMarkRead parks new requests instead of launching.
     */
    override var markJob: Job? = null
    /**
     * The request handed to the running job; a new request matching it is not deferred.
     */
    override var pendingMarkRead: ReadRequest? = null
    /**
     * A request for any other non-null thread skips the sequence check entirely.
     */
    var lastThreadId: String? = null
    /**
     * Together with lastReadSeq, this gives the sequence already covered for lastThreadId; null
     * counts as -1.
     */
    var latestSeq: Int? = null
    var lastReadSeq: Int? = null
    /**
     * Holds at most one waiting request; a survivesDispose request replaces it, while other
     * requests never replace a survivesDispose one.
     */
    override var deferredMarkRead: ReadRequest? = null

    /**
     * 根据requestID获取状态
     */
    fun getRequestStatus(requestID: String): PromptAnswer {
        // An in-flight id counts as answered before any stored pending status is consulted.
        if (this.getInFlightRequestIds().contains(requestID)) {
            return AnsweredState
        }
        // Ids with no stored status fall back to RequestStatusIdle.
        return (this.getPendingStatusMap() as Map<String, PromptAnswer>)[requestID]
            ?: RequestStatusIdle
    }

    /**
     * 获取进行中请求id
     */
    fun getInFlightRequestIds(): Set<String> {
        return inFlightRequests.session.getInFlightRequestIds()
    }

    /**
     * 获取状态Map
     */
    fun getStatusMap(): Map<String, Any> {
        // Reading .value inside a composable subscribes it to later replacements.
        return statusMap.value
    }

    /**
     * 获取待处理状态Map
     */
    fun getPendingStatusMap(): Map<String, Any> {
        return pendingStatusMap.value
    }

    /**
     * 获取当前对话线程
     */
    fun getCurrentThread(): ConversationThread? {
        return currentThread.session.getCurrentThread()
    }

    /**
     * 为当前对话线程发起标记已读，无线程时跳过
     */
    fun markRead(survivesDispose: Boolean, fromVmPublication: Boolean) {
        // Without an open thread nothing is scheduled, and the skip is logged.
        val currentThreadId = this.getCurrentThread()?.threadId ?: run {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "unread markRead skipped reason=no_thread", null)
            return
        }
        val seq = settingsSource.session.currentSeq
        // A blank or missing user id becomes null, so the request never carries a blank id.
        val userId = userIdProvider.invoke() as String?
        val nonBlankUserId = if (userId == null || userId.isBlank()) null else userId
        this.scheduleMarkRead(
            ReadRequest(
                currentThreadId,
                seq,
                nonBlankUserId,
                survivesDispose,
                fromVmPublication
            )
        )
    }

    /** Whether a deferred mark-read may still run: only while a conversation is open to mark. */
    override fun canResubmit(): Boolean = getCurrentThread() != null

    /**
     * Replaces the whole map; Compose readers observe the new value.
     */
    fun setStatusMap(map: Map<String, Any>) {
        statusMap.value = map
    }

    fun setPendingStatusMap(map: Map<String, Any>) {
        pendingStatusMap.value = map
    }

    /**
     * 调度标记已读任务；已有任务运行时只保留延后请求
     */
    override fun scheduleMarkRead(request: ReadRequest) {
        val uuid = request.uuid
        val survivesDispose = request.survivesDispose
        val seq = request.seq

        // A null uuid never counts as a change, so such requests always go through the sequence
        // check.
        val uuidChanged = uuid != null && uuid != lastThreadId

        // For the same thread, the higher of the two known sequences counts as read. For example,
        // lastReadSeq 5 and latestSeq 7 give 7, so seq 6 is skipped and seq 8 proceeds.
        val readSeq = if (uuid != null && uuid == lastThreadId) {
            maxOf(lastReadSeq ?: -1, latestSeq ?: -1)
        } else {
            lastReadSeq ?: -1
        }

        // Skipped when the thread is unchanged and the request either comes from a VM publication
        // for a known thread, has no seq, or has a seq not above readSeq.
        if (!uuidChanged && ((uuid != null && request.fromVmPublication) || (seq == null || seq <= readSeq))) {
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "unread markRead skipped sid=${request.sessionId} reason=${if (uuid == null && seq == null) "no_seq" else "already"}",
                null
            )
            return
        }

        val job: Job? = markJob
        // Only one job runs at a time; while it is active, the request waits in deferredMarkRead
        // instead of being launched.
        if (job != null && job.isActive) {
            if (survivesDispose) {
                // A request that must outlive disposal always takes the deferred slot, overwriting
                // what was there.
                deferredMarkRead = request
                return
            } else {
                val existedDeferredRequest = deferredMarkRead
                // A normal request is dropped if the slot already holds a survivesDispose request,
                // or if it matches the running or deferred request.
                if (existedDeferredRequest != null && existedDeferredRequest.survivesDispose ||
                    (pendingMarkRead?.matches(request) == true || deferredMarkRead?.matches(request) == true)
                ) {
                    return
                }

                deferredMarkRead = request
                return
            }
        }

        // Recorded before launch so that later calls can detect duplicates of the running request.
        pendingMarkRead = request

        val type = if (uuidChanged) "uuid" else "seq"

        // 需要在销毁后继续执行的请求不受作用域取消影响
        val context: CoroutineContext = if (survivesDispose) NonCancellable else EmptyCoroutineContext

        // Started lazily so that markJob and the completion handler are in place before the
        // coroutine body can run.
        var newJob = scope.launch(
            context, CoroutineStart.LAZY,
            UnreadMarkReadCoroutine(
                uuidChanged, this, request, type, null
            )
        )
        markJob = newJob

        newJob.invokeOnCompletion(ActionLambda2(this, 20, newJob)::invoke)

        // The coroutine begins only here, in the context chosen above.
        newJob.start()
    }

    /**
     * 在计算调度器上重新计算状态Map，变化时更新
     */
    suspend fun refreshStatus() {
        // With no open thread, both the map and the state stay as they are.
        val thread = this.getCurrentThread() ?: return

        val list = thread.messages
        val currentStatusMap = this.getStatusMap()

        // FilterPendingMessages receives both the messages and the current map, and runs on
        // computeDispatcher.
        val newStatusMap = withContext<Map<String, Any>>(
            computeDispatcher,
            FilterPendingMessages(list, currentStatusMap, null) as suspend CoroutineScope.() -> Map<String, Any>
        )

        // Equal results are not written back, so unchanged recomputes leave the state untouched.
        if (newStatusMap != currentStatusMap) {
            this.setStatusMap(newStatusMap)
        }
    }

    /**
     * 重新计算待处理状态Map，并登记带选项的提问请求
     */
    suspend fun refreshPendingStatus() {
        val thread = this.getCurrentThread() ?: return
        val list = thread.messages
        val currentPendingStatusMap = this.getPendingStatusMap()
        // Same pattern as refreshStatus, but applied to the pending map.
        val newPendingStatusMap = withContext<Map<String, Any>>(
            computeDispatcher,
            FilterVisibleMessages(list, currentPendingStatusMap, null) as suspend CoroutineScope.() -> Map<String, Any>
        )
        if (newPendingStatusMap != currentPendingStatusMap) {
            this.setPendingStatusMap(newPendingStatusMap)
        }

        // Flattens every message's content so that ask-user blocks are found across the whole
        // thread.
        val arrayList = ArrayList<Any?>()
        for (chatMessage in list) {
            arrayList.addAll(chatMessage.content)
        }

        val filteredAskUserList = ArrayList<AskUserBlock>()
        for (item in arrayList) {
            if (item is AskUserBlock) {
                filteredAskUserList.add(item)
            }
        }

        val askUserList = ArrayList<AskUserPrompt>(
            filteredAskUserList.size
        )
        for (block in filteredAskUserList) {
            askUserList.add(block.askUser)
        }

        var prompt: AskUserPrompt

        val filteredPromptList = ArrayList<AskUserPrompt>()
        for (askUser in askUserList) {
            // Only prompts with options are queued.
            if (askUser.hasOptions) {
                filteredPromptList.add(askUser)
            }
        }

        val iterator = filteredPromptList.iterator()
        while (iterator.hasNext()) {
            prompt = iterator.next()
            // Each refresh puts every option prompt of the thread again; how repeats are handled
            // depends on RequestQueue.put.
            requestQueue.put(thread.threadId, prompt.requestID)
        }

        return
    }

    /**
     * 切换消息的反馈；再次选择相同反馈时取消，新反馈会上报事件
     */
    fun toggleFeedback(messageId: String, reaction: Reaction): Boolean {
        val currentFeedbackMap = this.feedbackByMessage.value as Map<String, Reaction>
        // For example, with no entry, LIKED is stored and reported. LIKED again removes the entry
        // with no event. A different reaction replaces it and is reported.
        val changed = currentFeedbackMap[messageId] != reaction
        val newFeedbackMap = currentFeedbackMap.toMutableMap()
        if (changed) {
            newFeedbackMap.put(messageId, reaction)
        } else {
            newFeedbackMap.remove(messageId)
        }
        this.feedbackByMessage.value = newFeedbackMap
        if (changed) {
            // With no open thread, the event carries an empty session id.
            val threadId = this.getCurrentThread()?.threadId ?: ""
            // Any reaction other than LIKED is reported as dislike.
            val outcome = if (reaction == Reaction.LIKED) "like" else "dislike"
            this.trackEvent(
                "output_feedback_submitted",
                mapOf(
                    Pair("session_id", threadId),
                    Pair("message_id", messageId),
                    Pair("outcome", outcome)
                )
            )
        }
        // True when a reaction was set or replaced, false when it was cleared.
        return changed
    }

    fun trackEvent(name: String, props: Map<String, Any?>) {
        // Name and props are forwarded unchanged and are not checked here.
        eventTracker.invoke(name, props)
    }

    /** The conversation repository the prompt, approval and mark-read jobs send through. */
    val accountApi: AccountApi get() = repository

    /** The string lookup the error displays are built with. */
    val context: (Int) -> String = { resId -> getString(resId, emptyArray()).orEmpty() }

    /** The in-flight request ids as one value: read from, and written back to, the session they come from. */
    var inFlightRequestIds: Set<String>
        /**
         * Reads through the session on every access; nothing is cached here.
         */
        @JvmName("inFlightRequestIdsValue") get() = getInFlightRequestIds()
        @JvmName("updateInFlightRequestIds") set(value) {
            // Writes go straight to the session, so getRequestStatus sees the new set on its next
            // call.
            inFlightRequests.session.setInFlightRequestIds(value)
        }
}
