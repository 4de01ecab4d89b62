/*
 * Emits exactly one Unit into the given collector and then returns.
 */
package app.cytalio

import kotlinx.coroutines.flow.FlowCollector

internal class ActionContinuation : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(Unit)
    }
}
