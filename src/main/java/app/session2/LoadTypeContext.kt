/*
 * Coroutine context element that carries a load type and a SpanTracker under the companion's KEY.
 */
package app.session2

import app.telemetry.SpanTracker
import kotlin.coroutines.AbstractCoroutineContextElement

class LoadTypeContext(val loadType: String, val request: SpanTracker) : AbstractCoroutineContextElement(KEY) {
    companion object { val KEY = WorkerEventFactory() }
}
