/*
 * Suspend lambda that observes StateReader(owner, 1) as a snapshot stream and passes each emitted
 * value directly to StateCollector(owner, 1). Unlike FlowCollectCoroutine, it applies no distinct
 * filter, so repeated equal values reach the collector. invoke copies the lambda through create
 * and starts it at label 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.editor

import androidx.compose.ui.input.pointer.PointerInputScope as PointerScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED


class FlowLaunchCoroutine(
    @JvmField val owner: TextFieldController?,
    continuation: Resumable?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, continuation), Callable2 {
    @JvmField
    var label: Int = 0

    override fun invoke(o: Any?, o1: Any?): Any? {
        val workScope = o as WorkScope
        return (create(o1 as Resumable?, workScope) as FlowLaunchCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = create(completion as Resumable, value) as Continuation<Unit>

    fun create(continuation: Resumable?, o: Any?): Resumable {
        return FlowLaunchCoroutine(owner, continuation)
    }

    override fun invokeSuspend(o: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = this.label
        val unit = Unit
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultUtils.throwOnFailure(o)
            return unit
        }
        ResultUtils.throwOnFailure(o)
        // label is set before collect suspends, so resuming goes to the state-1 branch and ends
        // after rethrowing any failure.
        this.label = 1
        val owner = this.owner
        val result = SnapshotSupport.snapshotStream(StateReader(owner, 1)).collect(StateCollector(owner, 1), this)
        // Whatever collect returns other than COROUTINE_SUSPENDED ends the run with Unit.
        if ((if (result !== suspended) unit else result) === suspended) {
            return suspended
        }
        return unit
    }
}
