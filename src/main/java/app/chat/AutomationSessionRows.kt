package app.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.graphics.Bounds
import app.model.ConversationThread
import app.ui.getThemeLocals
import java.time.Instant

// What SessionListItemContent (the automation list's rows: groups and single sessions) reads; no
// file holds these.

/** One automation session of the automation list: its thread. */
data class AutomationSession(val thread: ConversationThread) : TimedKey {
    override fun getCreatedAt(): Instant = thread.createdAt ?: thread.lastActivityAt

    /** Prefixed so a session's key never collides with a group's (GroupEntry). */
    override fun getKey(): String = "automation_session_" + thread.threadId

    /** The session's conversation: its thread's id (FunctionDispatch kind 28 keys the row by it, as getKey does). */
    val conversationId: String get() = thread.threadId
}

/** The automation list's section settings the group rows read: online only, and the group's context-menu callback. */
data class SectionData(
    val onlineOnly: Boolean,
    val onCloudGroupContext: (Any?, Any?, Any?) -> Any?,
)

/**
 * A row's tap by [kind]; kind 11 (an automation session row) hands the session's thread to [callback], as a group's
 * rows do (AggregationComposables.GroupSectionContent). [flag] is not read.
 */
@Suppress("UNUSED_PARAMETER")
class SessionActionCallback(
    private val callback: (Any?) -> Any?,
    private val entry: Any?,
    private val flag: Boolean,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 11) callback((entry as AutomationSession).thread)
    }
}

/** The item's placement animation in its lazy list. */
fun UiConstants.createAnimateItem(scope: LazyItemScope): Modifier = with(scope) { Modifier.animateItem() }

/**
 * One session row: its title over its summary, marked while [isActive]; a tap runs [onSessionAction], a long press hands
 * the row's bounds to [onItemAction] (its context menu). [isOnline], [timestamp] and [showCheckbox] are not drawn.
 */
@OptIn(ExperimentalFoundationApi::class)
@Suppress("UNUSED_PARAMETER")
@Composable
fun UiConstants.ThreadRow(
    session: ConversationThread,
    isOnline: Boolean,
    timestamp: Instant,
    onSessionAction: () -> Unit,
    isActive: Boolean,
    onItemAction: (Any?) -> Any?,
    modifier: Modifier,
    showCheckbox: Boolean,
) {
    val colors = getThemeLocals()
    val coordinates = remember { arrayOfNulls<LayoutCoordinates>(1) }
    Column(
        modifier.fillMaxWidth()
            .onGloballyPositioned { coordinates[0] = it }
            .background(if (isActive) colors.fill else Color.Transparent)
            .combinedClickable(
                onClick = onSessionAction,
                onLongClick = {
                    val rect = coordinates[0]?.boundsInRoot()
                    onItemAction(Bounds().apply {
                        if (rect != null) {
                            left = rect.left.toInt(); top = rect.top.toInt(); right = rect.right.toInt(); bottom = rect.bottom.toInt()
                        }
                    })
                },
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        Text(threadDisplayTitle(session), color = colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (session.summary.isNotBlank()) {
            Text(session.summary, color = colors.textSecondary, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}
