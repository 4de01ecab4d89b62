package app.session

import Ed.f0_2
import app.bridge.CallbackRouter
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Combines the account, connection and generation flows of [owner]. */
class FlowCollectContinuation(
    val owner: SessionManager,
) {
    suspend fun collect() {
        val sessionRepository = owner.accounts.state
        val configStore = owner.connection.state
        val generationFlow = owner.generationState
        // The combined flows are collected until cancelled; the routed callback handles every
        // combined emission.
        val combiner = ResultCombiner(4, 0, null)

        // Order is account, connection, generation; the combiner receives values in this order.
        val flows = arrayOf<Ed.j>(sessionRepository, configStore, generationFlow)
        val routed = CallbackRouter(1, owner)
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            Fd.c_2.a(routed, continuation, f0_2(null, combiner), flows)
        }
    }
}
