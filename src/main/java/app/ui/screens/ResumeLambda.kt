package app.ui.screens

import kotlinx.coroutines.flow.FlowCollector

/**
 * The flow collectors R8 merged under one name (written from its one caller): kind 3
 * (app.chat's collectState, over the home view model's archive and restore updates) hands each update to [target],
 * the archive pager's update handler.
 */
class ResumeLambda(private val kind: Int, private val target: (Any?) -> Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 3) target(value)
    }
}
