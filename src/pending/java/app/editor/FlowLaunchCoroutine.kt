package app.editor

import coroutines.Resumable
import core.UnitValue
import functions.Callable2
import lambdas.SuspendBlock
import results.ResultUtils
import scope.WorkScope
import state.SnapshotSupport
import suspension.SuspendState

/**
 * Collects snapshot state reader 1 straight into collector 1, without dropping duplicate values.
 */
class FlowLaunchCoroutine(
    @JvmField val owner: TextFieldController?,
    continuation: Resumable?
) : SuspendBlock(2, continuation), Callable2 {
    @JvmField
    var label: Int = 0

    override fun invoke(o: Any?, o1: Any?): Any? {
        val workScope = o as WorkScope
        return (create(o1 as Resumable?, workScope) as FlowLaunchCoroutine).invokeSuspend(UnitValue.VALUE)
    }

    override fun create(continuation: Resumable?, o: Any?): Resumable {
        return FlowLaunchCoroutine(owner, continuation)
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
        // State 1 is the only valid resume point; any other label means resume came before invoke.
        this.label = 1
        val owner = this.owner
        val result = SnapshotSupport.snapshotStream(StateReader(owner, 1)).collect(StateCollector(owner, 1), this)
        // Only the suspend marker leaves this method early; any other result completes with Unit.
        if ((if (result !== suspended) unit else result) === suspended) {
            return suspended
        }
        return unit
    }
}
