package app.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.session3.WindowPositioner

/*
 * What the TranscriptContent (the conversation's transcript list and its
 * modifier chain) calls and no file holds, written from its calls, keys and comments. Its values line up slot for slot
 * with the built TurnListContent's, which names the types below.
 */

internal typealias RetryController = SessionController
internal typealias CopyHandler = StoppedTurnHintProjection
internal typealias EnvironmentInfo = TurnMenuState
internal typealias MarkdownRenderer = ReactionStore
internal typealias TranscriptMenuHost = VoicePlayer

/** Whether a positioning request holds the list: the transcript reports its viewport only then. */
fun WindowPositioner.isTracking(): Boolean = isActive()

/** The transcript's layout callback (kind 4): the list's viewport height goes to the positioner, the offset kept. */
class SessionLayoutCallback(private val kind: Int, private val session: WindowPositioner) : (Any?) -> Unit {
    override fun invoke(coordinates: Any?) {
        val height = (coordinates as LayoutCoordinates).size.height
        session.updateOffset(session.getOffset(), height)
    }
}

/**
 * The transcript's overlay actions over the overlay's state (the overlay's height in dp while one is shown): kind 2
 * dismisses it on a tap of the list, kind 3 gives the list's bottom padding (the height, 0 without an overlay).
 */
class OverlayAction(private val overlayState: State<Any?>, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> { (overlayState as? MutableState<Any?>)?.value = null; Unit }
        else -> (overlayState.value as? Number)?.toFloat() ?: 0f
    }
}

object OverlayModifiers {
    /** Runs [onDismiss] on a tap of the modified element. */
    @JvmStatic
    fun dismissOnTap(modifier: Modifier, onDismiss: () -> Any?): Modifier =
        modifier.pointerInput(onDismiss) { detectTapGestures { onDismiss() } }
}

/** The transcript's retry (kind 2): loads the newer events of [conversationId]'s controller again. */
class RetryAction(private val conversationId: String, private val controller: SessionController, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        controller.loadNewerEvents()
        return Unit
    }
}

/**
 * Pull to retry at the list's newest end: a drag toward newer content of more than 64 dp while the list cannot scroll
 * further runs the latest retry, when the latest condition allows it.
 */
class PullToRetryHandler(
    private val listState: LazyListState,
    private val canRetry: State<Any?>,
    private val onRetry: State<Any?>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        val distance = 64f * density
        var pulled = 0f
        detectVerticalDragGestures(
            onDragStart = { pulled = 0f },
            onDragEnd = {
                if (pulled > distance && (canRetry.value as () -> Any?)() == true) (onRetry.value as () -> Any?)()
            },
            onVerticalDrag = { _, amount -> if (!listState.canScrollBackward) pulled += amount },
        )
    }
}

/** The transcript's content padding: [top] dp above, the overlay's height ([bottom]) below. */
class TranscriptPadding(private val top: Float, private val bottom: () -> Any?) : PaddingValues {
    override fun calculateTopPadding(): Dp = top.dp
    override fun calculateBottomPadding(): Dp = ((bottom() as? Number)?.toFloat() ?: 0f).dp
    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp = 0.dp
    override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp = 0.dp
}
