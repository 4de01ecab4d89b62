/*
 * Tracks a navigation drawer's open state and drag offsets in Compose state, so UI reading them
 * recomposes when they change. A non-null transition means open and records the drawer id and
 * reason. Open and close act and log only on a real change. Drag endings copy the live offset into
 * previousOffsetState, clear it, then open, close or log a revert.
 */
package app.ui

import androidx.compose.runtime.mutableStateOf
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

private const val TAG = "Alnevio.Nav"

class NavigationDrawerState {
    val transitionState = mutableStateOf<DrawerTransition?>(null)
    val offsetState = mutableStateOf<Float?>(null)
    val previousOffsetState = mutableStateOf<Float?>(null)

    var drawerId: String? = null

    var swipeOffset = 0f
    var progress = 0f

    fun currentOffset(): Float? = offsetState.value

    fun isOpen(): Boolean = transitionState.value != null

    /** Whether the drawer has been laid out: its width, which drags are measured against, is known. */
    fun isReady(): Boolean = progress > 0f

    /**
     * Open for a different id counts as false, so open() then replaces that transition with one
     * for drawerId.
     */
    fun isOpenFor(id: String?): Boolean = isOpen() && transitionState.value?.first == id

    var dragging = false
    var lastReason: String? = null

    fun open(reason: String) {
        if (isOpenFor(drawerId)) return
        transitionState.value = DrawerTransition(drawerId, reason)
        val message = "navigation_drawer state=open reason=$reason"
        AppLogger.log(LogLevel.INFO, TAG, message, null)
    }

    fun close(reason: String) {
        // Closes whichever drawer is open, whatever drawerId holds.
        if (!isOpen()) return
        transitionState.value = null
        val message = "navigation_drawer state=closed reason=$reason"
        AppLogger.log(LogLevel.INFO, TAG, message, null)
    }

    // Ends a drag and opens or closes the drawer when the result differs from its current state.
    fun settleDrag(offset: Float, open: Boolean) {
        val previous = currentOffset()
        previousOffsetState.value = previous
        swipeOffset = offset
        // The live offset is cleared only after being copied, so previousOffsetState keeps the
        // last drag position.
        offsetState.value = null
        lastReason = null
        if (open && !isOpenFor(drawerId)) {
            open("swipe")
            return
        }
        // Example: open for "a" with drawerId "b" and open=false skips close and logs
        // drag_reverted.
        if (!open && isOpenFor(drawerId)) {
            close("swipe")
            return
        }
        val message = "navigation_drawer drag_reverted open=$open reason=swipe"
        AppLogger.log(LogLevel.INFO, TAG, message, null)
    }

    fun cancelDrag() {
        val previous = currentOffset()
        previousOffsetState.value = previous
        swipeOffset = 0f
        offsetState.value = null
        lastReason = null
        val message = "navigation_drawer drag_cancelled open=${isOpen()}"
        AppLogger.log(LogLevel.INFO, TAG, message, null)
    }
}
