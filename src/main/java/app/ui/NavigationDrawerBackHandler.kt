/*
 * Handles the system back gesture while a navigation drawer is showing. While the gesture is in
 * progress, the started and progressed callbacks write eased horizontal and vertical offsets
 * straight into the animation state. On cancel, the state is settled back in the given coroutine
 * scope. On a completed back, any drag in progress is cancelled first, then the drawer is closed
 * and the offsets are settled. The callback is created enabled, so it intercepts back as soon as
 * it is registered.
 */
package app.ui

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

/**
 * Back callback for the navigation drawer; drives the predictive back preview offsets.
 */
class NavigationDrawerBackHandler(
    val drawerState: OffsetAnimationState,
    val onDismiss: CoroutineScope,
    val navController: NavigationDrawerState,
    val densityState: androidx.compose.runtime.State<Any?>
) : androidx.activity.OnBackPressedCallback(true) {

    override fun handleOnBackCancelled() {
        AppLogger.infoNav("navigation_drawer back_preview=cancelled")
        drawerState.settle(onDismiss)
    }

    /**
     * Cancelling an active drag before close keeps the drag from fighting the close. Settling
     * afterwards animates the preview offsets away.
     */
    override fun handleOnBackPressed() {
        if (navController.currentOffset() != null) {
            navController.cancelDrag()
        }
        navController.close("back")
        drawerState.settle(onDismiss)
    }

    override fun handleOnBackProgressed(backEvent: androidx.activity.BackEventCompat) {
        updateDrawerOffset(backEvent)
    }

    override fun handleOnBackStarted(backEvent: androidx.activity.BackEventCompat) {
        updateDrawerOffset(backEvent)
    }

    /**
     * Offsets are computed in pixels: each spacing in dp is multiplied by the current density. A
     * swipeEdge of 0 is treated as the left edge. The horizontal offset uses the spacing for that
     * edge, while the vertical offset always uses largeSpacing. For example, at an eased progress
     * of 0.5 on density 2, offsetX is half of twice smallSpacing in pixels.
     */
    fun updateDrawerOffset(backEvent: androidx.activity.BackEventCompat) {
        val density = densityState.value as Density
        val linear = drawerEasing.transform(backEvent.progress)
        val isLeft = backEvent.swipeEdge == 0
        val leftOffsetX = ((smallSpacing.value) * density.density)
        val rightOffsetX = ((mediumSpacing.value) * density.density)
        val maxOffsetY = ((largeSpacing.value) * density.density)

        // Any running settle animation is cancelled first, so it cannot overwrite the offsets set
        // directly from the gesture.
        drawerState.animationJob?.cancel(null)
        drawerState.visibleState.value = isLeft
        val offsetX = (if (!isLeft) rightOffsetX else leftOffsetX) * linear
        drawerState.offsetX.floatValue = offsetX
        drawerState.offsetY.floatValue = linear * maxOffsetY
    }
}
