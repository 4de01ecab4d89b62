/*
 * Runs request validation as a hand-built suspend state machine. Kind 0 returns false at once when
 * the session's current conversation is not this one, and otherwise returns the Boolean from
 * owner.api.validate. Kind 1 builds a kind 0 check with no continuation and hands it, with the
 * request, to owner.runner.run. It returns true only when the runner's result equals
 * RequestResult(true). specialVariantCount records whether the single suspension point has been
 * passed, so a resume continues after the call instead of repeating it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.cytalio

import requests.Request
import requests.RequestResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

/**
 * Suspend lambda that checks a request against the active conversation. Kind 0 validates directly,
 * kind 1 runs a kind 0 check through the validator's runner and reports whether it succeeded with true.
 */
class ValidateRequestLambda : SuspendLambda, Function1<Any?, Any?> {
    /**
     * Resume label: 0 before the suspending call and 1 after it. Any other value throws on entry.
     */
    @JvmField var specialVariantCount: Int = 0
    @JvmField val kind: Int
    @JvmField val owner: RequestValidator
    @JvmField val conversation: Conversation
    @JvmField val request: Request
    /**
     * May be null. It is passed unchanged to api.validate and into the kind 0 check.
     */
    @JvmField val target: String?

    constructor(
        owner: RequestValidator,
        conversation: Conversation,
        request: Request,
        target: String?,
        continuation: Continuation<Any?>?
    ) : super(1, continuation) {
        this.kind = 0
        this.owner = owner
        this.conversation = conversation
        this.request = request
        this.target = target
    }

    /**
     * The kind 1 constructor takes request before conversation, the reverse of kind 0, and that
     * parameter order alone selects the kind.
     */
    constructor(
        owner: RequestValidator,
        request: Request,
        conversation: Conversation,
        target: String?,
        continuation: Continuation<Any?>?
    ) : super(1, continuation) {
        this.kind = 1
        this.owner = owner
        this.request = request
        this.conversation = conversation
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        // Each call makes a fresh instance bound to the given continuation and starts it at label
        // 0. The receiver's own label therefore never changes, and one instance can be invoked
        // many times.
        return when (kind) {
            0 -> {
                val continuation = o as Continuation<Any?>
                ValidateRequestLambda(owner, conversation, request, target, continuation).invokeSuspend(Result.success(Unit))
            }
            else -> {
                val continuation = o as Continuation<Any?>
                ValidateRequestLambda(owner, request, conversation, target, continuation).invokeSuspend(Result.success(Unit))
            }
        }
    }

    override fun invokeSuspend(o: Result<Any?>): Any? {
        // A failed resume result is rethrown here, before either branch runs.
        var result: Any? = o.getOrThrow()
        return when (kind) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = specialVariantCount
                var matches = true
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    // Requests for a conversation that is no longer the active one are rejected
                    if (owner.session.currentConversationId.invoke() != conversation.id) {
                        matches = false
                        return matches
                    }
                    val api = owner.api
                    // The label is set before the call so that, if validate suspends, the later
                    // resume enters the state 1 branch with validate's result as o.
                    specialVariantCount = 1
                    result = api.validate(request.id, conversation.id, target, this)
                    if (result === suspended) {
                        return suspended
                    }
                }
                // Example: validate returning true leaves matches true, while validate returning
                // false gives false, as does a stale conversation earlier.
                if (!(result as Boolean)) {
                    matches = false
                }
                matches
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                val state = specialVariantCount
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val validator = owner
                    val runner = validator.runner
                    val currentRequest = request
                    // The check is created with a null continuation. Its invoke gives each run a
                    // separate copy bound to whatever continuation it receives.
                    val check = ValidateRequestLambda(validator, conversation, currentRequest, target, null)
                    specialVariantCount = 1
                    result = runner.run(currentRequest, check, this)
                    if (result === suspended) {
                        return suspended
                    }
                }
                // The answer depends on RequestResult's equality: any result not equal to
                // RequestResult(true) yields false.
                result == RequestResult(true)
            }
        }
    }
}

// The frame's result is unwrapped (a failure thrown) as invokeSuspend starts; a boxed Result left here is checked again.
private fun Any?.throwOnFailure() { (this as? Result<*>)?.getOrThrow() }
