/*
 * Suspend lambda that hands pointer input for a TextFieldController to
 * TextFieldController.handlePointerInput, with the pointer scope, the enabled flag and itself as
 * continuation. invoke copies it through create for the new continuation and starts it. The first
 * run suspends whenever the handler does. A later resume in state 1 only rethrows a failure and
 * returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.editor

import androidx.compose.ui.input.pointer.PointerInputScope as PointerScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED


class ClipboardWriteCoroutine(
    @JvmField val owner: TextFieldController?,
    continuation: Resumable?,
    @JvmField val pointerScope: PointerScope?,
    @JvmField val enabled: Boolean
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, continuation), Callable2 {
    @JvmField
    var label: Int = 0

    override fun invoke(o: Any?, o1: Any?): Any? {
        val workScope = o as WorkScope
        return (create(o1 as Resumable?, workScope) as ClipboardWriteCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = create(completion as Resumable, value) as Continuation<Unit>

    fun create(continuation: Resumable?, o: Any?): Resumable {
        val pointerScope = this.pointerScope
        val enabled = this.enabled
        return ClipboardWriteCoroutine(owner, continuation, pointerScope, enabled)
    }

    override fun invokeSuspend(o: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = this.label
        if (state != 0) {
            if (state != 1) {
                // Only labels 0 and 1 are valid, so anything else means resume came before the
                // first run.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultUtils.throwOnFailure(o)
        } else {
            ResultUtils.throwOnFailure(o)
            // label moves to 1 before the call so a resume after suspension skips the handler and
            // finishes.
            this.label = 1
            if (TextFieldController.handlePointerInput(owner, pointerScope, enabled, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
