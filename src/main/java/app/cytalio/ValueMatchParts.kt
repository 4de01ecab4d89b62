package app.cytalio

import app.account.AccountApi
import app.chat.SessionController
import app.model.ConversationThread
import kotlinx.coroutines.flow.StateFlow

// What the ValueMatchLambda (a submission on the active session) calls on the
// conversation's controller, written over its built members (no file holds them); guesses from the names.

/** The controller's thread, as the submission reads the active session from it. */
internal val SessionController.state: StateFlow<ConversationThread?> get() = thread

/** The id of the session the thread shows; null without one. */
internal fun StateFlow<ConversationThread?>.activeId(): String? = value?.id

/** The conversation service the controller talks to. */
internal val SessionController.api: AccountApi get() = accountApi

/** Sends [value] as the answer to the session's prompt [requestId]; true when the service took it as new. */
internal suspend fun AccountApi.submit(requestId: String, sessionId: String, value: String): Boolean =
    !submitAnswer(sessionId, requestId, mapOf(requestId to value)).duplicate
