/*
 * Wraps one route body as a function of Composer and changed flags for a remembered composable
 * lambda to call. RouteComposables passes the route content lambda as owner, the
 * AnimatedContentScope as state and the NavBackStackEntry as scope, and selector 0 hands those two
 * back to owner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Composable route bodies; [selector] picks which body runs. */
class RouteContentLambda(
    val owner: Any?,
    val state: Any?,
    val scope: Any?,
    val selector: Int,
) : Function2<Composer, Int, Unit> {
    // Selector 0 is RouteComposables kind 0's route body; the other bodies wait in RouteContentLambda_uncalled.kt.
    override operator fun invoke(composer: Composer, changed: Int) {
        when (this.selector) {
            0 -> entryContent(composer, changed)
            else -> throw IllegalArgumentException("RouteContentLambda selector ${this.selector}")
        }
    }

    private fun entryContent(composer: Composer, changed: Int) {
        // The group is skipped only when the low two bits of changed equal 2 and the composer is
        // skipping; 0, 1 or 3 in those bits runs the body.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            (owner as ComposableLambdaImpl).invoke(state as AnimatedContentScope, scope as NavBackStackEntry, composer, 0)
        }
    }
}
