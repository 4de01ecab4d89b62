/*
 * Coroutine body that hands a startup callback and this continuation to K on the context's frame
 * clock, suspends if told to, and then invokes the block once, either on resume or straight away
 * when no suspension happens.
 */
@file:OptIn(androidx.compose.runtime.ExperimentalComposeApi::class)
package app.ui3

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import app.auth4.StartupActions
import androidx.compose.runtime.monotonicFrameClock

class AwaitThenInvoke(val block: kotlin.jvm.functions.Function0<*>, completion: Continuation<Any?>) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    var label = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // invoke creates a fresh copy with the same block and starts it at label 0.
        val scope = p1 as CoroutineScope
        return (create(scope, p2 as Continuation<*>) as AwaitThenInvoke).invokeSuspend(Unit)
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AwaitThenInvoke(block, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val i = label
        if (i != 0) {
            if (i != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // A failed resume result is rethrown here, and the block does not run.
            kotlin.ResultKt.throwOnFailure(result)
        } else {
            kotlin.ResultKt.throwOnFailure(result)
            val frameCallback = StartupActions(15)
            // label is set to 1 before the call so that a later resume skips straight to the
            // block.
            label = 1
            // monotonicFrameClock fails with an IllegalStateException when the context has no
            // frame clock.
            val context = this.context
            // Wait for the next frame before running the block.
            if (context!!.monotonicFrameClock.K(frameCallback, this) === suspended) {
                return suspended
            }
        }
        this.block.invoke()
        return Unit
    }
}
