// The kinds of the ConversationContentLambda bag (app/chat/ConversationContentLambda.kt) whose types no file holds: kind 2
// (the conversation list: ConversationListStyle, conversationItems) and kind 3 (the preview panel:
// LocalPanelWidth/LocalMenuWidth/LocalMenuSpacing, PreviewPanelContent); their constructors and branches, moved here
// line for line, out of the build. Kinds 0 (the artifact image viewer) and 1 (the composer bar) stay.
package app.chat

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.composer.InputAvailability
import app.composer.LandingActions
import app.composer.LandingOptions
import app.chat.ZoomableImage
import app.model.ConversationArtifactContent
import app.model.ConversationListStyle
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import java.io.Serializable

/** Composable content for several screens; [kind] selects which one is drawn. */
internal class ConversationContentLambdaUncalled private constructor(private val kind: Int, private val payload: Any?, private val label: Any?, private val extra: Any?, private val expandedState: MutableState<*>, private val flag: Boolean, private val callbackA: Any?, private val callbackB: Any?, private val viewOrContent: Any?, private val enabled: Boolean) {
    /**
     * Kind 2 slots: items in label, selected index in extra, item states in callbackA, style in
     * callbackB, onAction in viewOrContent.
     */
    constructor(
        listState: LazyListState,
        flag: Boolean,
        enabled: Boolean,
        items: List<*>,
        selectedIndex: Int?,
        itemStates: Map<*, *>,
        style: ConversationListStyle,
        expandedState: MutableState<*>,
        onAction: Function1<*, *>,
    ) : this(2, listState, items, selectedIndex, expandedState, flag, itemStates, style, onAction, enabled)

    /**
     * Kind 3 slots: content in payload, title in label, helper text in extra, onSelect in
     * callbackA, onDismiss in callbackB, view in viewOrContent.
     */
    constructor(
        flag: Boolean,
        content: ComposableLambda,
        enabled: Boolean,
        title: String,
        helperText: String,
        onSelect: Function1<*, *>,
        onDismiss: Function1<*, *>,
        view: View,
        expandedState: MutableState<*>,
    ) : this(3, content, title, helperText, expandedState, flag, onSelect, onDismiss, view, enabled)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Any kind other than 2 takes the panel branch.
        when (kind) {
            2 -> {
                val list = label as List<*>
                val selectedIndex = extra as Int?
                val itemStates = callbackA as Map<*, *>
                val style = callbackB as ConversationListStyle
                val onAction = viewOrContent as Function1<*, *>
                // The caller's LazyListState keeps the scroll position outside this composable.
                // Padding is 20dp at the sides and 16dp at top and bottom.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = payload as LazyListState,
                    contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 16.dp),
                ) {
                    // The expanded state is passed straight through to the item builder.
                    conversationItems(flag, enabled, list, selectedIndex, itemStates, style, expandedState, onAction)
                }
            }
            else -> {
                // The panel branch needs a BoxWithConstraintsScope, or the cast throws.
                val boxScope = scope as BoxWithConstraintsScope
                // An unbounded max width falls back to the screen width from the configuration.
                val availableWidth = if (boxScope.maxWidth.value.isFinite()) {
                    boxScope.maxWidth
                } else {
                    LocalConfiguration.current.screenWidthDp.dp
                }
                // Keeps 60dp of margin, but never drops below 40dp, or below the whole width if
                // that is smaller: 400dp gives 340dp, 80dp gives 40dp, 30dp gives 30dp.
                val contentMaxWidth = (availableWidth - 60.dp).coerceAtLeast(minOf(availableWidth, 40.dp))
                // With flag set the panel is capped at 320dp: 400dp available gives 320dp, 300dp
                // gives 240dp.
                val panelWidth = if (flag) minOf(320.dp, contentMaxWidth) else contentMaxWidth
                // With flag set the menu matches the panel width.
                val menuWidth = if (flag) {
                    panelWidth
                } else {
                    // Otherwise the menu keeps 92dp of margin, with an 82dp floor and a 320dp cap:
                    // 400dp gives 308dp, 120dp gives 82dp, 60dp gives 60dp.
                    minOf(320.dp, (availableWidth - 92.dp).coerceAtLeast(minOf(availableWidth, 82.dp)))
                }
                // The remaining slots are cast back in the kind 3 constructor's order; a mismatch
                // fails only at composition.
                val content = payload as ComposableLambda
                val title = label as String
                val helperText = extra as String
                val onSelect = callbackA as Function1<*, *>
                val onDismiss = callbackB as Function1<*, *>
                val view = viewOrContent as View
                // The computed widths and a fixed 12dp spacing reach descendants through
                // composition locals instead of parameters.
                CompositionLocalProvider(
                    LocalPanelWidth provides panelWidth,
                    LocalMenuWidth provides menuWidth,
                    LocalMenuSpacing provides 12.dp,
                ) {
                    // The panel content gets contentMaxWidth directly; the panel and menu widths
                    // come only through the locals above.
                    PreviewPanelContent(
                        contentMaxWidth,
                        content,
                        enabled,
                        title,
                        helperText,
                        onSelect,
                        onDismiss,
                        view,
                        expandedState,
                    )
                }
            }
        }
    }
}
