/*
 * Suspend lambda that turns what StateReader(owner, 0) reads into a snapshot-backed stream and
 * drops consecutive equal values using EquivalenceCheck.SHARED. It feeds the remaining values
 * through a CollectorAdapter into StateCollector(owner, 0). invoke copies the lambda through
 * create and starts it. label becomes 1 before collect, so a resume after suspension only rethrows
 * a failure and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.editor

import androidx.compose.ui.input.pointer.PointerInputScope as PointerScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED


class FlowCollectCoroutine(
    @JvmField val owner: TextFieldController?,
    continuation: Resumable?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, continuation), Callable2 {
    @JvmField
    var label: Int = 0

    override fun invoke(o: Any?, o1: Any?): Any? {
        val workScope = o as WorkScope
        return (create(o1 as Resumable?, workScope) as FlowCollectCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = create(completion as Resumable, value) as Continuation<Unit>

    fun create(continuation: Resumable?, o: Any?): Resumable {
        return FlowCollectCoroutine(owner, continuation)
    }

    override fun invokeSuspend(o: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = this.label
        val unit = Unit
        if (state != 0) {
            if (state != 1) {
                // Labels other than 0 and 1 are never set by this lambda.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultUtils.throwOnFailure(o)
            return unit
        }
        ResultUtils.throwOnFailure(o)
        this.label = 1
        val owner = this.owner
        val states = SnapshotSupport.snapshotStream(StateReader(owner, 0))
        val equivalence = EquivalenceCheck.SHARED
        // Only pass on values that differ from the previous one.
        val stream: Stream = DistinctStream(states, equivalence)
        val collector = StateCollector(owner, 0)
        // A new IntRef is made on each run, so the adapter starts from a fresh counter every time
        // the lambda is started.
        val counter = kotlin.jvm.internal.Ref.IntRef()
        var result = stream.collect(CollectorAdapter(counter, 2, collector), this)
        // Any non-suspended result of collect becomes Unit, so only the suspension marker is
        // passed to the caller.
        if (result !== COROUTINE_SUSPENDED) {
            result = unit
        }
        if ((if (result !== suspended) unit else result) === suspended) {
            return suspended
        }
        return unit
    }
}
