/*
 * Keeps the saved locals and resume label for a suspended loginWithPassword call, and calls that
 * method again with itself as the continuation when resumed.
 */
package app.session2

import app.model.ServiceAccessContext
import kotlin.coroutines.Continuation

/** Suspension state of [NativePasswordAuthRepository.loginWithPassword]. */
class SuspendContinuation(
    val stateHolder: NativePasswordAuthRepository,
    val completion: Continuation<Any?>?,
) {
    var repository: NativePasswordAuthRepository? = null
    var accessContext: ServiceAccessContext? = null
    var valueRef: kotlin.jvm.internal.Ref.IntRef? = null
    var firstRef: kotlin.jvm.internal.Ref.ObjectRef<*>? = null
    var secondRef: kotlin.jvm.internal.Ref.ObjectRef<*>? = null
    var result: Any? = null
    var label = 0
    /**
     * Stores the resumed value and sets the sign bit of label, then calls loginWithPassword again
     * with this holder as the second argument.
     */
    fun resume(value: Any?): Any? { result = value; label = label or Int.MIN_VALUE; return (stateHolder::loginWithPassword as (Any?, Any?, Any?, Any?, Any?) -> Any?)(null, this, null, null, null) }
}
