package app.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.navigation.NavBackStackEntry
import app.navigation.NavBackStack

internal class ComposableTransitionLambda(
    private val viewModel: SettingsNavGraph,
    private val destination: NavBackStack
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    /**
     * The scope, entry and changed flag are ignored. The stack content is always wrapped in
     * SettingsContainer with fixed arguments.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        SettingsContainer(composableLambda(composer, -1320823883, true, StackNavigationLambda(viewModel, destination)), composer, 6)
    }
}
internal class ComposableTransitionLambda2(
    private val destination: NavBackStack,
    private val viewModel: SettingsNavGraph
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The arguments go to StackNavigationLambda in the reverse order from
        // ComposableTransitionLambda, matching this class's own constructor order.
        SettingsContainer(composableLambda(composer, -841794960, true, StackNavigationLambda(destination, viewModel)), composer, 6)
    }
}
