package app.ui3

import app.events.EventHub

class CollectStateEffect(
    val label: EventHub,
    val stateA: O0.a0_2<Any?>,
    val stateB: O0.a0_2<Any?>,
) : suspend (Bd.B_2) -> Unit {
    /**
     * Runs until the hub's event flow completes or the calling scope is cancelled.
     */
    override suspend fun invoke(scope: Bd.B_2) {
        // Collects the hub's events into the two states.
        val counter = kotlin.jvm.internal.w_2(0)
        label.events.b(Ed.g_2(counter, stateA, stateB))
    }
}
