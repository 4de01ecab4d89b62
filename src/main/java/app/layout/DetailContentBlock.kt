package app.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.navigation.NavBackStackEntry

/**
 * The body of a qbot task detail sheet (kind 1, the one a file makes): the task detail route's content lambda for
 * [target], as the detail route calls it (entry, error callback), with no error callback of its own to hand on.
 */
class DetailContentBlock(
    private val content: ComposableLambda,
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val target: NavBackStackEntry,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        content.invoke(target, {}, composer, 0)
    }
}
