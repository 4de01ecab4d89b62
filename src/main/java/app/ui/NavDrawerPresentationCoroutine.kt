/*
 * Keeps a navigation drawer's progress Animatable, which runs from 0 to 1, in step with flags
 * captured at construction. run tests its cases in a fixed order: suspended, close, openState,
 * restore, and otherwise a settle animation. Each of the earlier cases returns early. The pending
 * offset in previousOffsetState is cleared on every path except the close and openState paths.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class NavDrawerPresentationCoroutine(
    private val suspended: Boolean,
    private val ready: Boolean,
    private val retained: Boolean,
    private val drawerState: ToggleState,
    private val drawer: NavigationDrawerState,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val closeDrawer: Boolean,
    private val restore: Boolean,
    private val openState: State<Boolean>
) {
    suspend fun run() {
        val previousOffset = drawer.previousOffsetState
        if (suspended) {
            AppLogger.log(LogLevel.INFO, "Corvid.Nav", "navigation_drawer presentation=suspended ready=" + ready + " retained=" + retained, null)
            // Remembers whether the drawer was open, so that a later restore pass can snap it back
            // open.
            drawerState.enabled = drawer.isOpen()
            if (openState.value) {
                drawer.cancelDrag()
            }
            previousOffset.value = null
            // A retained drawer is pinned fully open (1.0) while suspended; otherwise it is pinned
            // closed (0.0).
            animatable.snapTo(if (retained) 1.0f else 0.0f)
            return
        }
        if (closeDrawer) {
            drawer.cancelDrag()
            return
        }
        if (openState.value) {
            animatable.stop()
            return
        }
        // This runs only after a suspended pass has set enabled. Clearing the flag makes the snap
        // open happen once.
        if (restore && drawerState.enabled) {
            AppLogger.log(LogLevel.INFO, "Corvid.Nav", "navigation_drawer presentation=restored ready=" + ready, null)
            drawerState.enabled = false
            previousOffset.value = null
            animatable.snapTo(1.0f)
            return
        }
        val value: Float? = previousOffset.value
        // z records whether a pending offset existed. It selects settleSpring and passes
        // swipeOffset as the initial velocity of animateTo. With no offset and no restore, the
        // drawer closes with snapSpring from zero velocity.
        var z = false
        if (value != null) {
            animatable.snapTo(value)
        }
        previousOffset.value = null
        if (value != null) {
            z = true
        }
        // Settle from the pending offset (if any) towards the open or closed position.
        animatable.animateTo(
            if (restore) 1.0f else 0.0f,
            if (!z && !restore) snapSpring else settleSpring,
            if (z) drawer.swipeOffset else 0.0f
        )
    }
}
