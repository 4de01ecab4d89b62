/*
 * Collects the given flow and passes each value to the view model's message handler before
 * emitting it downstream, so handling always comes first.
 */
package app.automation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectAutomationsSuspend(
    private val flow: Flow<Any?>,
    private val viewModel: AutomationViewModel,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        flow.collect { value ->
            viewModel.handleMessage(value)
            collector.emit(value)
        }
    }
}
