/*
 * Chooses the enter and exit animations for moving between two back stack entries. Each method
 * takes the destination of the relevant entry, walks its hierarchy from that destination outward,
 * and keeps only ComposeNavigator destinations. It uses the first transition one of them defines.
 * The pop variants are used while the navigator's isPop flag is set. If no destination in the
 * hierarchy supplies a transition, a 700 ms fade is used instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.navigation2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.ComposeNavigator

private object TransitionFactory {
    fun enter(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
        navigator: ComposeNavigator,
    ): EnterTransition {
        // The cast throws ClassCastException when the incoming destination is not a
        // ComposeNavigator.Destination.
        val target = scope.targetState.destination as ComposeNavigator.Destination

        return if (navigator.isPop.value) {
            target.hierarchy.filterIsInstance<ComposeNavigator.Destination>()
                .firstNotNullOfOrNull { it.popEnterTransition?.invoke(scope) }
                ?: fadeIn(animationSpec = tween(700))
        } else {
            target.hierarchy.filterIsInstance<ComposeNavigator.Destination>()
                .firstNotNullOfOrNull { it.enterTransition?.invoke(scope) }
                ?: fadeIn(animationSpec = tween(700))
        }
    }

    fun exit(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
        navigator: ComposeNavigator,
    ): ExitTransition {
        // Exit is resolved from the outgoing (initial) entry, not from the target.
        val initial = scope.initialState.destination as ComposeNavigator.Destination

        return if (navigator.isPop.value) {
            initial.hierarchy.filterIsInstance<ComposeNavigator.Destination>()
                .firstNotNullOfOrNull { it.popExitTransition?.invoke(scope) }
                ?: fadeOut(animationSpec = tween(700))
        } else {
            initial.hierarchy.filterIsInstance<ComposeNavigator.Destination>()
                .firstNotNullOfOrNull { it.exitTransition?.invoke(scope) }
                ?: fadeOut(animationSpec = tween(700))
        }
    }
}
