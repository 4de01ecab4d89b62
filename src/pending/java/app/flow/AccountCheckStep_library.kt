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
