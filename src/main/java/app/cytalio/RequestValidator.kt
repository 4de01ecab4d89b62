package app.cytalio

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import requests.Request
import requests.RequestResult

// What the ValidateRequestLambda calls, written from its calls (no other
// file names these): the owner that checks a request against the conversation shown, the conversation's id, the
// validation call, and the runner that runs a check for a request and reports RequestResult(true) when it passed.

/** The conversation a request is checked against. */
class Conversation(val id: String)

/** Which conversation is the active one now. */
class ValidationSession(val currentConversationId: () -> String?)

/** The server's check of a request for a conversation (and a target); the lambda passes its own frame. */
fun interface RequestValidationApi {
    suspend fun check(requestId: String, conversationId: String, target: String?): Boolean
}

/** Calls [RequestValidationApi.check] with a frame the caller hands in, as the lambda's state machine does. */
@Suppress("UNCHECKED_CAST")
fun RequestValidationApi.validate(requestId: String, conversationId: String, target: String?, continuation: Continuation<Any?>): Any? =
    (this::check as (String, String, String?, Continuation<Any?>) -> Any?)(requestId, conversationId, target, continuation)

/** Runs a request's check (a suspend lambda taking its continuation) and tells whether it passed. */
class RequestRunner {
    private suspend fun runCheck(request: Request, check: kotlin.jvm.functions.Function1<Any?, Any?>): RequestResult =
        RequestResult(suspendCoroutineUninterceptedOrReturn<Any?> { c -> check.invoke(c) } == true)

    @Suppress("UNCHECKED_CAST")
    fun run(request: Request, check: kotlin.jvm.functions.Function1<Any?, Any?>, continuation: Continuation<Any?>): Any? =
        (this::runCheck as (Request, kotlin.jvm.functions.Function1<Any?, Any?>, Continuation<Any?>) -> Any?)(request, check, continuation)
}

/** Checks requests against the active conversation (ValidateRequestLambda kinds 0 and 1). */
class RequestValidator(
    val session: ValidationSession,
    val api: RequestValidationApi,
    val runner: RequestRunner = RequestRunner(),
)
