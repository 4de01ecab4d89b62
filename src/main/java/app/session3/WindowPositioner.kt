package app.session3

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import app.diagnostics.AppLogger
import kotlinx.coroutines.flow.first

/**
 * Keeps the conversation list in place. A positioning request holds the list at its target until
 * it is released (a user gesture, a send, a timeout, the app going to the background, the screen's
 * exit); beside it the list's offset from its end in pixels, which follows the viewport's height
 * when that changes and stays put while the user drags.
 */
class WindowPositioner {
    /** The reason of the positioning request that holds the list, null when none does. */
    var request: String? by mutableStateOf(null)

    /** The last position reported while a request holds the list. */
    var targetOffset: Float by mutableFloatStateOf(0f)

    /** The list's offset from its end, in pixels. */
    var offsetPx: Int by mutableIntStateOf(0)
        private set

    /** The viewport height the offset was last measured against; 0 before the first measure. */
    var lastViewportHeight: Int = 0
        private set

    /** Whether the user scrolled the list since the last positioning. */
    @JvmField
    val scrollingState = mutableStateOf(false)

    var density: Float = 1f

    /** Whether the user is dragging the list; the offset is not moved meanwhile. */
    var dragging = false

    /** The last gesture seen on the list. */
    var lastGesture: String? = null
        private set

    fun isActive(): Boolean = request != null

    fun isRequestActive(): Boolean = request != null

    fun isDragging(): Boolean = dragging

    fun getOffset(): Int = offsetPx

    fun updateOffset(offset: Int, viewportHeight: Int) {
        offsetPx = offset
        if (viewportHeight > 0) lastViewportHeight = viewportHeight
    }

    /** Ends the positioning request, if any, for [reason]. */
    fun release(reason: String) {
        val current = request ?: return
        request = null
        AppLogger.info("Alnevio.Window", "positioner.release reason=$reason request=$current")
    }

    /** Ends the request as the screen goes away and forgets the target. */
    fun hide(reason: String) {
        release(reason)
        targetOffset = 0f
        scrollingState.value = false
    }

    fun recordGesture(kind: String) {
        lastGesture = kind
    }

    /** Suspends until no positioning request holds the list. */
    suspend fun awaitReady() {
        snapshotFlow { request }.first { it == null }
    }

    // Read by chat's ScrollToBottomTask.

    /** Whether the positioner is moving the list: a positioning request holds it. */
    @JvmField
    val animatingState: androidx.compose.runtime.State<Boolean> = androidx.compose.runtime.derivedStateOf { request != null }

    // What the composer's visibility probes (app.chat.ComposerStateProbe) read. Guesses: no file
    // sets them yet.

    /** The conversation's controller whose detail the held list shows; null until its screen hands it. */
    @JvmField
    var viewModel: app.chat.SessionController? = null

    /** Whether the held list waits for its content (the detail's first items) before it is shown. */
    @JvmField
    val pendingState = mutableStateOf(false)

    /** When the held list became ready to show (ms), null before. */
    @JvmField
    val readyTimeState = mutableStateOf<Long?>(null)

    // Read by the turn list (TurnListContent) for its tail row.

    /** The space (px) kept under the newest turn while a positioning request holds the list at its target. */
    fun tailSpace(): Int = if (request != null) targetOffset.toInt().coerceAtLeast(0) else 0

    // Read by the transcript (TranscriptContent) for its top padding.

    /** The banner shown above the held list, null when none is (the transcript then keeps 12 dp on top); no file sets it yet. */
    var banner: String? by mutableStateOf(null)

    // What the prompt row's bounds callback (ParentScrollLambda kind 6, whose
    // session.PromptBoundsTracker is this positioner: isRequestActive) reads and sets. Guesses: no file sets the item yet.

    /** The id of the message the held list keeps in view (the prompt), null when none. */
    @JvmField
    val visibleItemState = mutableStateOf<String?>(null)

    /** The prompt message's bounds, recorded while a request holds the list. */
    internal var layoutSnapshot: PromptBounds? = null
}
