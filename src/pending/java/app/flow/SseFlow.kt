/*
 * Collects according to a mode number, where body holds the value, upstream flow or block that the
 * mode uses. Mode 0 emits body as its only value. Mode 1 forwards through an AccountCheckStep and
 * stops at an abort it owns. Mode 2 runs a builder block. Higher modes wrap the collector in a
 * TransformingCollector before collecting body.
 */
package app.flow

import app.collect.TransformingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

/** Flow whose collection behaviour is selected by [mode]. */
internal class SseFlow(
    private val mode: Int,
    private val body: Any?,
) : Flow<Any?> {
    /**
     * Builder blocks get mode 2.
     */
    constructor(body: suspend FlowCollector<Any?>.() -> Unit) : this(2, body)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> collector.emit(body)
            1 -> {
                // Collects only the first upstream value, then aborts the upstream flow
                val ownershipMarker = Any()
                val consumed = Ref.IntRef()
                try {
                    (body as Flow<Any?>).collect(AccountCheckStep(consumed, collector, ownershipMarker))
                } catch (e: AbortFlowException) {
                    // Aborts carrying another owner are rethrown, so other limits still end their
                    // own flows.
                    if (e.owner !== ownershipMarker) throw e
                }
            }
            2 -> {
                val body = body as suspend FlowCollector<Any?>.() -> Unit
                // SafeCollector checks that values are emitted in the collecting context, and
                // finally releases it even when the block throws.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    safeCollector.body()
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
            3 -> (body as SseFlow).collect(TransformingCollector(collector, 7))
            4 -> (body as StateFlow<Any?>).collect(TransformingCollector(collector, 15))
            5 -> (body as Flow<Any?>).collect(TransformingCollector(collector, 17))
            else -> (body as Flow<Any?>).collect(TransformingCollector(collector, 18))
        }
    }

}
