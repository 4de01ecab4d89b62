// Copies of library internals that R8 merged into AccountCheckStep (app/flow/AccountCheckStep.kt): kotlinx.coroutines'
// dropWhile collector and undispatched flowOn emit, Material's elevation interaction tracking; the libraries' own classes
// do this work, and no file constructs these kinds. Out of the build (listed in repeats.txt).
package app.flow

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import app.elevation.ElevationAnimatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

internal class AccountCheckStepLibraryCopies(
    private val source: Any?,
    private val target: Any?,
    private val next: Any?,
    private val type: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        switch@ when (type) {
            1 -> {
                val matched = source as Ref.BooleanRef
                if (matched.element) {
                    (next as FlowCollector<Any?>).emit(value)
                    return
                }
                val predicate = target as suspend (Any?) -> Boolean
                // Values are dropped while the predicate holds. The first value that fails it sets
                // matched, and after that the predicate is never called again.
                if (predicate(value)) return
                matched.element = true
                (next as FlowCollector<Any?>).emit(value)
            }

            3 -> withContextUndispatched(
                source as CoroutineContext,
                value,
                target!!,
                next as suspend (Any?) -> Unit,
            )

            4 -> {
                val interaction = value as Interaction
                val interactions = source as ArrayList<Interaction>
                // Each end event removes the start event it refers to, so the list holds only
                // interactions still in progress. For example, Press, then Hover Enter, then
                // Release leaves only the Enter.
                when (interaction) {
                    is HoverInteraction.Enter -> interactions.add(interaction)
                    is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                    is FocusInteraction.Focus -> interactions.add(interaction)
                    is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                }
                // The most recent ongoing interaction drives the elevation, and it is null when
                // none remain. Every event launches a new animation.
                val targetInteraction = interactions.lastOrNull()
                (target as CoroutineScope).launch {
                    (next as ElevationAnimatable).animateElevation(targetInteraction)
                }
            }

            else -> Unit
        }
    }
}

// Moved from AccountCheckStep.kt: the constructors and emit branches of its library kinds 0 to 3
// (kotlinx.coroutines' dropWhile, take and flowOn collectors), which SseFlow builds (kind 0 is back in AccountCheckStep).
internal class AccountCheckStepLibraryKinds(
    private val source: Any?,
    private val target: Any?,
    private val next: Any?,
    private val type: Int,
) : FlowCollector<Any?> {
    /**
     * The arguments land as source = matched, target = predicate and next = collector, which is
     * how branch 1 of emit reads them.
     */
    constructor(
        matched: Ref.BooleanRef,
        collector: FlowCollector<Any?>,
        predicate: suspend (Any?) -> Boolean,
    ) : this(matched, predicate, collector, 1)

    constructor(
        consumed: Ref.IntRef,
        collector: FlowCollector<Any?>,
        ownershipMarker: Any,
    ) : this(consumed, ownershipMarker, collector, 2)

    /**
     * Thread context elements are counted once here rather than on every emit. The collector is
     * wrapped so branch 3 can call it as a suspend function.
     */
    constructor(
        collector: FlowCollector<Any?>,
        context: CoroutineContext,
    ) : this(context, threadContextElements(context), emitRef(collector), 3)

    override suspend fun emit(value: Any?) {
        switch@ when (type) {
            1 -> {
                val matched = source as Ref.BooleanRef
                if (matched.element) {
                    (next as FlowCollector<Any?>).emit(value)
                    return
                }
                val predicate = target as suspend (Any?) -> Boolean
                if (predicate(value)) return
                matched.element = true
                (next as FlowCollector<Any?>).emit(value)
            }

            3 -> withContextUndispatched(
                source as CoroutineContext,
                value,
                target!!,
                next as suspend (Any?) -> Unit,
            )

            2 -> {
                val down = next as FlowCollector<Any?>
                val consumed = source as Ref.IntRef
                // consumed starts at 0, so the first increment yields 1. The very first value
                // therefore goes through emitAbort, which emits it and then aborts with target as
                // owner.
                if (++consumed.element < 1) {
                    down.emit(value)
                } else {
                    down.emitAbort(value, target!!)
                }
            }

            else -> Unit
        }
    }

    private companion object {
        fun emitRef(collector: FlowCollector<Any?>): suspend (Any?) -> Unit = { collector.emit(it) }
    }
}
