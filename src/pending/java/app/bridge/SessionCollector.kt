/*
 * Suspends until cancelled, because the continuation is never resumed. Before suspending it calls
 * a() on the platform service and stores a new P1.E_2 in service.b; on cancellation it runs an
 * m0_2 built from session and owner.
 */
package app.bridge

import A1.a1_2
import A1.m0_2
import A1.s0_2
import kotlinx.coroutines.suspendCancellableCoroutine

class SessionCollector(
    val owner: s0_2,
) : suspend (a1_2) -> Nothing {
    override suspend fun invoke(session: a1_2): Nothing = suspendCancellableCoroutine { continuation ->
        val service = owner.b
        val platformService = service.a
        platformService.a()
        val inputSession = P1.E_2(service, platformService)
        service.b.set(inputSession)
        continuation.invokeOnCancellation(m0_2(session, 3, owner))
    }
}
