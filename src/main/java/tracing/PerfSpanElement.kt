package tracing

import app.telemetry.SpanTracker
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Written from its one reader, SessionDetailLoader: a coroutine context element that holds the
 * perf span of the work running under it, which that work publishes once it has started one (null: none).
 */
class PerfSpanElement(var span: SpanTracker? = null) : AbstractCoroutineContextElement(PerfSpanElement) {
    companion object Key : CoroutineContext.Key<PerfSpanElement>
}
