package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.flow.NULL
import kotlin.jvm.internal.Ref

/** Skips values that [transform] considers equivalent to the previously emitted one. */
internal class DistinctFlow(
    val upstream: Flow<Any?>,
    val transform: (Any?, Any?) -> Boolean,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect gets a fresh previous slot, so every collector's first value is emitted.
        val previousKey = Ref.ObjectRef<Any?>()
        previousKey.element = NULL
        upstream.collect(AccountCheckStep(this, previousKey, collector, 0))
    }

}
