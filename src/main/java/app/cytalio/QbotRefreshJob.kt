/*
 * Flow step that asks the session to bring itself current, emitting nothing.
 */
package app.cytalio

import kotlinx.coroutines.flow.FlowCollector

class QbotRefreshJob(
    private val session: QbotRepository,
) {
    suspend operator fun invoke(collector: FlowCollector<*>) {
        session.ensureCurrent()
    }
}
