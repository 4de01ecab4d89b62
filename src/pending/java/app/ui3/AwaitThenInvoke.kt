package app.ui3

import Bd.CoroutineScope
import Zb.Continuation
import ac.CoroutineSingletons
import app.auth4.StartupActions

/**
 * Suspends until the next frame of the context's frame clock, then runs block once.
 */
class AwaitThenInvoke(val block: jc.Function0<*>, completion: Continuation) : bc.SuspendLambda(2, completion), jc.Function2<Any?, Any?, Any?> {
    var label = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        return (k(p2 as Continuation, scope) as AwaitThenInvoke).invokeSuspend(Unit)
    }

    override fun k(completion: Continuation, value: Any?): Continuation {
        return AwaitThenInvoke(block, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val i = label
        if (i != 0) {
            if (i != 1) {
                // Label 1 means resumed after the frame wait; any other non-zero label is an
                // invalid resume.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            V6.ResultKt.throwOnFailure(result)
        } else {
            V6.ResultKt.throwOnFailure(result)
            val frameCallback = StartupActions(15)
            label = 1
            val context = this.b
            // Wait for the next frame before running the block.
            if (O0.b_2.u(context!!).K(frameCallback, this) === suspended) {
                return suspended
            }
        }
        this.block.invoke()
        return Unit
    }
}
