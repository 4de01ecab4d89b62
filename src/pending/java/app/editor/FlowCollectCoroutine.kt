package app.editor

import coroutines.Resumable
import core.UnitValue
import flow.DistinctStream
import flow.Stream
import functions.Callable2
import lambdas.SuspendBlock
import results.ResultUtils
import scope.WorkScope
import state.SnapshotSupport
import suspension.SuspendState

/**
 * Collects snapshot state reader 0 into collector 0, skipping values equal to the previous one.
 */
class FlowCollectCoroutine(
    @JvmField val owner: TextFieldController?,
    continuation: Resumable?
) : SuspendBlock(2, continuation), Callable2 {
    @JvmField
    var label: Int = 0

    override fun invoke(o: Any?, o1: Any?): Any? {
        val workScope = o as WorkScope
        return (create(o1 as Resumable?, workScope) as FlowCollectCoroutine).invokeSuspend(UnitValue.VALUE)
    }

    override fun create(continuation: Resumable?, o: Any?): Resumable {
        return FlowCollectCoroutine(owner, continuation)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val suspended = SuspendState.COROUTINE_SUSPENDED
        val state = this.label
        val unit = UnitValue.VALUE
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultUtils.throwOnFailure(o)
            return unit
        }
        ResultUtils.throwOnFailure(o)
        // Set before collecting so resuming after suspension ends the block instead of collecting
        // again.
        this.label = 1
        val owner = this.owner
        val states = SnapshotSupport.snapshotStream(StateReader(owner, 0))
        val equivalence = EquivalenceCheck.SHARED
        // Only pass on values that differ from the previous one.
        val stream: Stream = DistinctStream(states, equivalence)
        val collector = StateCollector(owner, 0)
        // The counter is shared with the adapter built on the next line.
        val counter = kotlin.jvm.internal.u_2(0)
        var result = stream.collect(CollectorAdapter(counter, 2, collector), this)
        // Collect results other than the suspend marker are turned into Unit here.
        if (result !== SuspendState.COROUTINE_SUSPENDED) {
            result = unit
        }
        if ((if (result !== suspended) unit else result) === suspended) {
            return suspended
        }
        return unit
    }
}
