package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.chat.ChatViewModel
import app.navigation.NavigationController
import app.sessions.SessionRepository
import app.ui.ThemeColors
import kotlinx.coroutines.CoroutineScope
import screen.DetailRoute
import screen.ScreenController

// Written from the calls of HomeSplitPaneContent (ScopeKeys.kt) and LifecycleState (the dual-pane home's list and
// detail panes); no file holds them (guesses where their callers say no more).

/** The home panes' colour as the split pane reads it (a packed Color value): the palette's surface. */
val ThemeColors.paneColor: Long get() = entry.surface

/** The dark theme's pane colour: the palette's card colour. */
val ThemeColors.paneColorDark: Long get() = entry.card

/** The split pane's sizes (dp) and colours (packed Color values). */
data class SplitPaneStyle(
    val listPaneWidth: Float,
    val detailPaneMinWidth: Float,
    val dividerWidth: Float,
    val paneColor: Long,
    val dividerColor: Long,
    val cornerRadius: Float,
)

/** The divider's tap: switches the selected pane between the list (0) and the detail (1). */
class PaneStateAction(private val selectedPane: MutableFloatState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        selectedPane.floatValue = 1f - selectedPane.floatValue
    }
}

/** The detail pane's configuration; its callers only hand it on. */
class DetailPaneConfig

/**
 * Two panes side by side (list, divider, detail) when [isTwoPane] and not [isExpanded]; else the detail alone when
 * it is shown or expanded, else the list alone.
 */
object SplitPaneLayout {
    @Composable
    fun render(
        isTwoPane: Boolean,
        isLandscape: Boolean,
        isExpanded: Boolean,
        onPaneAction: () -> Unit,
        style: SplitPaneStyle,
        listContent: @Composable () -> Unit,
        detailContent: @Composable (Modifier) -> Unit,
        isDetailShown: Boolean,
    ) {
        if (isTwoPane && !isExpanded) {
            Row(Modifier.fillMaxSize().background(Color(style.paneColor.toULong()))) {
                Box(Modifier.width(style.listPaneWidth.dp).fillMaxHeight()) { listContent() }
                Box(
                    Modifier.width(style.dividerWidth.dp).fillMaxHeight()
                        .background(Color(style.dividerColor.toULong())).clickable(onClick = onPaneAction)
                )
                detailContent(
                    Modifier.weight(1f).widthIn(min = style.detailPaneMinWidth.dp).fillMaxHeight()
                        .clip(RoundedCornerShape(style.cornerRadius.dp))
                )
            }
        } else if (isDetailShown || isExpanded) {
            detailContent(Modifier.fillMaxSize())
        } else {
            listContent()
        }
    }
}

/**
 * The detail pane's content: the shown session's title and status. It is handed the detail box's captures in
 * LifecycleState's order; the ones after the status it only hands on.
 */
class DetailPaneContent(
    detailConfig: DetailPaneConfig, detailRoute: DetailRoute, chatViewModel: ChatViewModel, repository: SessionRepository,
    val sessionId: String, onNavigate: (Any?, Any?) -> Any?, screenController: ScreenController,
    navigationController: NavigationController, isTwoPane: Boolean, isDetailShown: Boolean, focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController, scope: CoroutineScope, onBack: () -> Unit, selectedIds: Set<Any?>,
    isDetailEditable: Boolean, isDetailLoading: Boolean, val detailTitle: State<Any?>, val detailStatus: State<Any?>,
    vararg rest: Any?,
) {
    @Composable
    fun Content() {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Text(detailTitle.value?.toString() ?: sessionId)
            detailStatus.value?.let { Text(it.toString()) }
        }
    }
}
