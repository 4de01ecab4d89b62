/*
 * Suspension frame for AgentUiUtils.awaitStartedState that keeps its fields across a pause; on
 * resume it stores the result, marks the label and calls awaitStartedState again with a null first
 * argument and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.media

import kotlin.coroutines.Continuation
import androidx.lifecycle.Lifecycle
import app.sellerel.AgentUiUtils
import kotlin.jvm.internal.Ref.ObjectRef

class ResultContinuation(completion: Continuation<Any?>) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var lifecycleOwner: Lifecycle? = null
    var ref: ObjectRef<Any?>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The high bit marks this continuation as being resumed.
        label = label or Int.MIN_VALUE
        return AgentUiUtils.awaitStartedState(null, this)
    }
}
