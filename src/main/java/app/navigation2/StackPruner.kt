package app.navigation2

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator

/**
 * Settles a finished navigation transition: completes every visible entry and keeps only the
 * target entry's z-index, so stale entries stop being drawn above it.
 */
private class StackPruner(
    private val transition: Transition<NavBackStackEntry>,
    private val zIndices: MutableMap<String, Float>,
    private val visibleEntries: State<List<NavBackStackEntry>>,
    private val composeNavigator: ComposeNavigator,
) {
    fun prune() {
        // Only settle entries once the transition has reached its target
        if (transition.currentState == transition.targetState) {
            // Mark every visible entry's transition as complete
            visibleEntries.value.forEach { entry ->
                composeNavigator.onTransitionComplete(entry)
            }

            // Drop the z-indices of all entries other than the target
            zIndices
                .filter { it.key != transition.targetState.id }
                .forEach { zIndices.remove(it.key) }
        }
    }
}
