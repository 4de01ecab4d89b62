/*
 * InitCoroutine wraps run() in the raw (scope, continuation) shape of a coroutine body, so that it
 * can be started directly as one. Running it asks the registry to bring every entry into view,
 * passing null.
 */
package app.chat

import app.belsaria.BringIntoViewRegistry
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

class InitCoroutine(
    private val registry: BringIntoViewRegistry
) : Function2<CoroutineScope, Continuation<*>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? {
        // startCoroutineUninterceptedOrReturn runs the block on the caller's thread; it returns
        // COROUTINE_SUSPENDED if run() suspends.
        val block: suspend () -> Unit = { run() }
        @Suppress("UNCHECKED_CAST")
        return block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }

    suspend fun run() {
        registry.bringAllIntoView(null)
    }
}
