/*
 * Suspends until either of two flows emits and returns whichever value arrives first.
 */
package app.auth3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.first

internal class MergeFlowsCoroutine(private val first: Flow<*>, private val second: Flow<*>) {
    public suspend operator fun invoke(): Any? {
        val mergedFlow = merge(first, second)
        // Collection stops after the first item, and it throws if both flows complete empty.
        return mergedFlow.first()
    }
}
