/*
 * Holds the suspended state of SseEventProcessor.emit between suspension points, including the
 * lock, timing and contention values of a payload wait.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.session2

import app.feedback.RawSseEvent
import app.message.cache.PayloadMemoryWaiter
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex

class ResumeContinuation(
    val processor: SseEventProcessor,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var sseProcessor: SseEventProcessor? = null
    var collector: FlowCollector<Any?>? = null
    var rawEvent: RawSseEvent? = null
    var previous: ResumeContinuation? = null
    var waiter: PayloadMemoryWaiter? = null
    var tag: String? = null
    var flag: BooleanRef? = null
    var mutex: Mutex? = null
    var startMs: Long = 0
    var delayMs: Long = 0
    var contended: Boolean = false

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // Calls emit again with this object as the continuation and a null collector, after
        // recording the result and setting the label's top bit so emit resumes from the stored
        // state.
        return (processor::emit as (Any?, Any?) -> Any?)(null as FlowCollector<Any?>?, this)
    }
}
