/*
 * Suspend lambda that builds an ActionHolder of kind 0 (holding the controller and enabled flag)
 * and a StateReader from the owning TextFieldController. It wraps them in a PointerBlock and runs
 * GestureSupport.detectGestures on the pointer scope. invoke makes a fresh copy through create
 * with the new continuation and starts it in state 0. label records progress: 1 means the gesture
 * call has been started.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.editor

import androidx.compose.ui.input.pointer.PointerInputScope as PointerScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED


class ClipboardSyncCoroutine(
    @JvmField val owner: TextFieldController?,
    continuation: Resumable?,
    @JvmField val pointerScope: PointerScope?,
    @JvmField val enabled: Boolean
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, continuation), Callable2 {
    @JvmField
    var label: Int = 0

    override fun invoke(o: Any?, o1: Any?): Any? {
        val workScope = o as WorkScope
        return (create(o1 as Resumable?, workScope) as ClipboardSyncCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = create(completion as Resumable, value) as Continuation<Unit>

    fun create(continuation: Resumable?, o: Any?): Resumable {
        val owner = this.owner
        val enabled = this.enabled
        return ClipboardSyncCoroutine(owner, continuation, pointerScope, enabled)
    }

    override fun invokeSuspend(o: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = this.label
        val unit = Unit
        if (state != 0) {
            if (state != 1) {
                // Any label besides 0 and 1 is a state this lambda never enters.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultUtils.throwOnFailure(o)
            return unit
        }
        ResultUtils.throwOnFailure(o)
        val enabled = this.enabled
        val owner = this.owner
        val holder = ActionHolder(owner, enabled, 0)
        val reader = StateReader(owner, 2)
        // label is set before the suspending call, so a resume lands in the state-1 branch, which
        // only rethrows a failure and ends.
        this.label = 1
        val block = PointerBlock(holder, reader, null)
        val result = GestureSupport.detectGestures(pointerScope, block, this)
        // The detector's own result is dropped; only COROUTINE_SUSPENDED is passed up, and any
        // other value ends with Unit.
        if ((if (result !== suspended) unit else result) === suspended) {
            return suspended
        }
        return unit
    }
}
