/*
 * Holds the body of a navigation transition. It ignores the animation scope and back stack entry,
 * and renders a StackNavigationLambda, built from its two fields, inside SettingsContainer.
 */
package app.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import app.navigation.NavigationEntry as NavBackStack

internal class ComposableTransitionLambda(
    private val viewModel: SettingsNavGraph,
    private val destination: NavBackStack
) {
    /**
     * The scope and entry are ignored. The stack content is always wrapped in
     * SettingsContainer with fixed arguments.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SettingsContainer { StackNavigationLambda(viewModel, destination).invoke(currentComposer, 0) }
    }
}
internal class ComposableTransitionLambda2(
    private val destination: NavBackStack,
    private val viewModel: SettingsNavGraph
) {
    /**
     * Works like ComposableTransitionLambda, but takes destination first and passes the fields to
     * StackNavigationLambda in that order.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SettingsContainer { StackNavigationLambda(destination, viewModel).invoke(currentComposer, 0) }
    }
}
