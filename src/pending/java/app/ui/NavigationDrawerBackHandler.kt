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
    val densityState: MutableState<Any?>
) : androidx.activity.s_2(true) {

    /**
     * When the back gesture is cancelled, the drawer settles back without closing.
     */
    override fun a() {
        AppLogger.instance.infoNav("navigation_drawer back_preview=cancelled")
        drawerState.settle(onDismiss)
    }

    /**
     * Any drag in progress is cancelled before closing, so the close does not race the drag
     * offset.
     */
    override fun b() {
        if (navController.currentOffset() != null) {
            navController.cancelDrag()
        }
        navController.close("back")
        drawerState.settle(onDismiss)
    }

    override fun c(backEvent: androidx.activity.b_2) {
        updateDrawerOffset(backEvent)
    }

    override fun d(backEvent: androidx.activity.b_2) {
        updateDrawerOffset(backEvent)
    }

    /**
     * Scales the configured maximum offsets by the eased progress. An edge value of 0 selects the
     * left-edge X offset.
     */
    fun updateDrawerOffset(backEvent: androidx.activity.b_2) {
        val density = densityState.value as Density
        val linear = DirectRepository.l.b(backEvent.c)
        val isLeft = backEvent.d == 0
        val leftOffsetX = ((DirectRepository.i) * density.density)
        val rightOffsetX = ((DirectRepository.j) * density.density)
        val maxOffsetY = ((DirectRepository.k) * density.density)

        // The running settle animation is cancelled first, so it does not fight the gesture-driven
        // offsets.
        drawerState.animationJob?.a(null)
        drawerState.visibleState.value = isLeft
        val offsetX = (if (!isLeft) rightOffsetX else leftOffsetX) * linear
        drawerState.offsetX.h(offsetX)
        drawerState.offsetY.h(linear * maxOffsetY)
    }
}
