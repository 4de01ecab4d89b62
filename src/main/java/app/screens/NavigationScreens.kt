package app.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composer
import app.navigation.NavHostContent
import app.navigation.restartGroup
import app.notfound.MissingTargetScreen

/** The navigation's own pages, in the Java call form of their restart frame (NavHostContent kind 1). */
object NavigationScreens {
    /**
     * A route's page by its arguments ([args]): a route that did not resolve shows the missing-target page for them, back
     * leaving it; a resolved one draws nothing of its own (guess: no file shows the body; [preferModal] is not read).
     */
    @JvmStatic
    fun content(changed: Int, composer: Composer, args: String?, resolved: Boolean, preferModal: Boolean) =
        restartGroup(composer, 0x7f0b0d51, changed, NavHostContent(changed, args, resolved, preferModal)) {
            if (!resolved) {
                val back = LocalOnBackPressedDispatcherOwner.current
                MissingTargetScreen(args.orEmpty()) { back?.onBackPressedDispatcher?.onBackPressed() }
            }
        }
}
