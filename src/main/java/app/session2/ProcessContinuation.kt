/*
 * Holds the suspended state of a RemoteGatewayClient.sendRequest call. Its fields keep arguments
 * and locals across suspension points, and label records where execution resumes. When resumed,
 * invokeSuspend stores the result, sets the label's top bit, and calls sendRequest again with this
 * object as the continuation and null in every other argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.session2

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.sync.Mutex

class ProcessContinuation(
    val gateway: RemoteGatewayClient,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var processor: RemoteGatewayClient? = null
    var sessionId: String? = null
    var token: String? = null
    var payload: Serializable? = null
    var slot1: Any? = null
    var slot2: Any? = null
    var slot3: Any? = null
    var slot4: Any? = null
    var slot5: Any? = null
    var slot6: Any? = null
    var slot7: Any? = null
    var slot8: Any? = null
    var slot9: Any? = null
    var flag: BooleanRef? = null
    var mutex: Mutex? = null
    var timeoutMs: Long = 0
    var retried: Boolean = false
    var input: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.input = result
        // The top bit marks this entry as a resume rather than a fresh call; sendRequest reads its
        // real arguments back from these fields.
        this.label = this.label or Int.MIN_VALUE
        return (gateway::sendRequest as (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?)(null as RemoteGatewayClient?, null as String?, null as String?, null as Serializable?, null as List<String>?, null as String?, null as String?, null as String?, null as Function0<Unit>?, null as Function1<GatewaySessionEvents, Unit>?, this)
    }
}
