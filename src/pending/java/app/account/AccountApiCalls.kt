package app.account

import app.model.ConversationMessagePage
import app.model.SortOrder
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Kotlin callers' names for AccountApi's calls. AccountApi is the decompiled Java form (Kotlin reads its members
// whose last parameter is the continuation as suspend functions); each function here forwards to the member of the same
// shape.

/** Sends the session's permission mode (`update`: session id, mode). */
suspend fun AccountApi.updatePermissionMode(sessionID: String, mode: String): Any? =
    update(sessionID, mode)

/** Sends the session's hidden (plan) flag (`setFlag`: session id, flag). */
suspend fun AccountApi.updateHidden(sessionID: String, hidden: Boolean): Any? =
    suspendCoroutineUninterceptedOrReturn { setFlag(it, sessionID, hidden) }

/** Asks the session to switch to another model (`updateToken`: session id, model name, request id). */
suspend fun AccountApi.switchModel(sessionID: String, modelName: String, requestID: String): Any? =
    updateToken(sessionID, modelName, requestID)

/** One page of a conversation's messages after a sequence number, in [order] (`listSessions`: id, after, limit, order). */
suspend fun AccountApi.loadMessages(conversationID: String, afterSequence: Int?, limit: Int, order: SortOrder): ConversationMessagePage =
    listSessions(conversationID, afterSequence, limit, order) as ConversationMessagePage

/** The same page under the name the history prefetch uses. */
suspend fun AccountApi.fetchMessagePage(conversationID: String, afterSequence: Int?, limit: Int, order: SortOrder): ConversationMessagePage =
    loadMessages(conversationID, afterSequence, limit, order)

/** The newest [limit] messages of a conversation, newest first, with no cursor. */
suspend fun AccountApi.loadLatestMessages(limit: Int, conversationId: String): ConversationMessagePage? =
    loadMessages(conversationId, null, limit, SortOrder.DESC)

/** The conversation's thread, with its current and available models (`fetchSession`: session id). */
suspend fun AccountApi.fetchConversationConfig(conversationID: String): app.model.ConversationThread =
    fetchSession(conversationID) as app.model.ConversationThread

/** Stops the conversation (`cancelSession`: session id). */
suspend fun AccountApi.stopConversation(conversationID: String): Any? =
    cancelSession(conversationID)
