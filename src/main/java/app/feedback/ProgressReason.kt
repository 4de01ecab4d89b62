package app.feedback

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Names one connection attempt of an event stream; it rides in the coroutine context of the stream's job. */
class ProgressReason(val streamName: String, val suffix: String, val attempt: Int) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<ProgressReason>

    /** The metric type the stream's payloads are counted under. */
    val label: String get() = streamName
}
