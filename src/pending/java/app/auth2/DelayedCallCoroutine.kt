package app.auth2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedCallCoroutine(val state: O0.g0_2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The state change is made after a 120 ms delay; if the scope is cancelled in the meantime
        // it never happens.
        delay(120L)
        state.h(4)
    }
}
