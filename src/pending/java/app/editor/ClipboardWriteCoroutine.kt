package app.editor

import coroutines.Resumable
import core.UnitValue
import functions.Callable2
import lambdas.SuspendBlock
import pointer.PointerScope
import results.ResultUtils
import scope.WorkScope
import suspension.SuspendState

/**
 * Suspend block that hands pointer input to the controller; a single resume point.
 */
class ClipboardWriteCoroutine(
    @JvmField val owner: TextFieldController?,
    continuation: Resumable?,
    @JvmField val pointerScope: PointerScope?,
    @JvmField val enabled: Boolean
) : SuspendBlock(2, continuation), Callable2 {
    @JvmField
    var label: Int = 0

    override fun invoke(o: Any?, o1: Any?): Any? {
        val workScope = o as WorkScope
        return (create(o1 as Resumable?, workScope) as ClipboardWriteCoroutine).invokeSuspend(UnitValue.VALUE)
    }

    override fun create(continuation: Resumable?, o: Any?): Resumable {
        val pointerScope = this.pointerScope
        val enabled = this.enabled
        return ClipboardWriteCoroutine(owner, continuation, pointerScope, enabled)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val suspended = SuspendState.COROUTINE_SUSPENDED
        val state = this.label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultUtils.throwOnFailure(o)
        } else {
            ResultUtils.throwOnFailure(o)
            // Must be set before calling, because a suspended call later resumes this object in
            // state 1.
            this.label = 1
            if (TextFieldController.handlePointerInput(owner, pointerScope, enabled, this) === suspended) {
                return suspended
            }
        }
        // Both the direct path and the resumed path finish with Unit, whatever the call returned.
        return UnitValue.VALUE
    }
}
