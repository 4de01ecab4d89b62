/*
 * Wraps BotListStore.toggleLoading as a two-argument suspend lambda that can be launched in a
 * coroutine scope. invoke builds a fresh copy bound to the given continuation and starts it with
 * Unit. invokeSuspend then runs two states. In state 0 it calls toggleLoading once and passes
 * COROUTINE_SUSPENDED upward if that call suspends. State 1 handles the resume by rethrowing a
 * failure or returning the value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cytalio

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

internal class ToggleCoroutine(
    @JvmField val store: BotListStore,
    @JvmField val wantLoading: Boolean,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    @JvmField
    var label: Int = 0

    override fun invoke(o: Any?, o1: Any?): Any? {
        val scope = o as CoroutineScope
        // The scope is cast but not used afterwards, since create ignores its value argument.
        return (create(scope, o1 as Continuation<Any?>) as ToggleCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return ToggleCoroutine(store, wantLoading, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                // Any label other than 0 or 1 means the object was resumed without being started.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.throwOnFailure()
            return result.getOrNull()
        }
        result.throwOnFailure()
        // label is set before the call so that a resume after suspension takes the state-1 path
        // instead of calling toggleLoading again.
        label = 1
        val outcome = BotListStore.toggleLoading(store, wantLoading, this)
        if (outcome === suspended) {
            return suspended
        }
        return outcome
    }
}
