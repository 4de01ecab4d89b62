/*
 * Supplies the body of an animated visibility block that takes the user back to the newest
 * content, in one of two forms: a scroll-down button or a banner showing the unread count. The
 * constructor that is called fixes the form. Both forms wrap a remembered ReturnToLatestAction
 * built from the same captured values.
 */
package app.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import app.session3.WindowPositioner as ConversationListModel
import androidx.compose.foundation.lazy.LazyListState

/**
 * A kind of 0 shows the button, and any other value shows the banner. Only the two public
 * constructors below set it.
 */
class AnimatedVisibilityContent private constructor(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val listModel: ConversationListModel,
    private val enabled: Boolean,
    private val controller: SessionController,
    private val state: MutableState<*>,
    private val label: String,
    private val listState: LazyListState
) {
    /**
     * Putting the scope first in the argument list selects kind 0, the scroll-down button.
     */
    constructor(
        scope: CoroutineScope,
        listModel: ConversationListModel,
        enabled: Boolean,
        controller: SessionController,
        state: MutableState<*>,
        label: String,
        listState: LazyListState
    ) : this(0, scope, listModel, enabled, controller, state, label, listState)

    /**
     * Putting the controller first in the argument list selects kind 1, the unread banner.
     */
    constructor(
        controller: SessionController,
        state: MutableState<*>,
        listModel: ConversationListModel,
        scope: CoroutineScope,
        enabled: Boolean,
        label: String,
        listState: LazyListState
    ) : this(1, scope, listModel, enabled, controller, state, label, listState)

    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        when (kind) {
            0 -> {
                // The key is every captured value, so the action is rebuilt only when one of them
                // changes, not on each recomposition.
                val onClick = remember(scope, listModel, enabled, controller, state, label, listState) {
                    ReturnToLatestAction(scope, listModel, enabled, controller, state, label, listState)
                }
                ScrollDownButton({ onClick.invoke() })
            }
            else -> {
                // The count is read again on every recomposition; only the click action is
                // remembered.
                val unreadCount = controller.unreadCounter.current()
                val onClick = remember(state, listModel, controller, scope, enabled, label, listState) {
                    ReturnToLatestAction(state, listModel, controller, scope, enabled, label, listState)
                }
                UnreadMessagesBanner(unreadCount, { onClick.invoke() })
            }
        }
    }
}
