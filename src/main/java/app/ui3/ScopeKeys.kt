/*
 * Builds the home screen's list and detail panes. A kind 0 instance picks the pane color by dark
 * mode and bundles sizes and colors into SplitPaneStyle. It then hands SplitPaneLayout.render a
 * list lambda that builds ListPaneContent and a detail lambda that builds LifecycleState, both
 * from the same fields. Any other kind renders ScreenScaffold for Screen.Home and, inside it, a
 * new instance with the same arguments and kind 0. The scaffold and the panes therefore share one
 * set of state objects.
 */
package app.ui3

import androidx.compose.foundation.layout.fillMaxSize

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.sessions.SessionRepository
import app.chat.SplitPaneState
import kotlinx.coroutines.CoroutineScope
import app.navigation.NavigationController
import screen.DetailRoute
import screen.Screen
import screen.ScreenController
import shell.ScreenScaffold
import app.ui.AppTheme
import theme.DarkMode
import app.chat.ChatViewModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box

/**
 * Full-size home content. Kind 0 lays out the list and detail panes in a split pane;
 * any other kind hosts a kind 0 instance inside the home screen scaffold.
 */
class HomeSplitPaneContent(
    val listPaneWidth: Float,
    val detailPaneMinWidth: Float,
    val dividerWidth: Float,
    val dividerColor: Long,
    val cornerRadius: Float,
    val isTwoPane: Boolean,
    val isLandscape: Boolean,
    val isDetailShown: Boolean,
    val splitPaneState: State<SplitPaneState>,
    val selectedPane: MutableFloatState,
    val onBack: () -> Unit,
    val screenController: ScreenController,
    val repository: SessionRepository,
    val chatViewModel: ChatViewModel,
    val onSessionSelected: (Any?, Any?) -> Any?,
    val listScrollOffset: MutableIntState,
    val listFilterState: MutableState<Any?>,
    val selectionState: MutableState<Any?>,
    val sharedState: MutableState<Any?>,
    val detailConfig: DetailPaneConfig,
    val detailRoute: DetailRoute,
    val sessionId: String,
    val onNavigate: (Any?, Any?) -> Any?,
    val navigationController: NavigationController,
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController,
    val scope: CoroutineScope,
    val selectedIds: Set<Any?>,
    val isDetailEditable: Boolean,
    val isDetailLoading: Boolean,
    val detailTitle: State<Any?>,
    val detailStatus: State<Any?>,
    val inputText: MutableState<Any?>,
    val attachments: MutableState<Any?>,
    val mentions: MutableState<Any?>,
    val menuExpanded: MutableState<Any?>,
    val pickerVisible: MutableState<Any?>,
    val detailListState: androidx.compose.animation.core.AnimationSpec<*>,
    val dialogState: MutableState<Any?>,
    val sheetState: MutableState<Any?>,
    val settings: State<Any?>,
    val kind: Int,
) {

    // Branching on kind at composition time. The else branch rebuilds this class positionally, so
    // its argument list must follow the constructor order with 0 as the last value.
    @Composable
    fun Content() {
        val modifierCompanion = Modifier
        when (kind) {
            0 -> {
                    val fillModifier = modifierCompanion.fillMaxSize(1.0f)
                    Box(fillModifier) {
                    // Reading splitPaneState.value during composition subscribes this Box to it,
                    // so a change of isExpanded recomposes the layout.
                    val isExpanded = splitPaneState.value.isExpanded
                    val paneColor: Long
                    // Dark mode is checked on each composition, so the pane color follows a theme
                    // switch without keeping any state here.
                    if (DarkMode.isEnabled()) {
                        paneColor = AppTheme.colors().paneColorDark
                    } else {
                        paneColor = AppTheme.colors().paneColor
                    }
                    val style = SplitPaneStyle(
                        listPaneWidth, detailPaneMinWidth, dividerWidth, paneColor, dividerColor, cornerRadius,
                    )
                    // remember has no keys, so the PaneStateAction built on first composition is
                    // kept. A different selectedPane passed later is not picked up.
                    val remembered = remember { PaneStateAction(selectedPane, 0) }
                    @Suppress("UNCHECKED_CAST")
                    val onPaneAction = remembered as () -> Unit
                    // A new ListPaneContent is built each time the layout composes this lambda,
                    // reading the current field values.
                    val listContent: @Composable () -> Unit = { ListPaneContent(
                            onBack, screenController, repository, chatViewModel, onSessionSelected,
                            listScrollOffset, listFilterState, splitPaneState, selectionState, sharedState,
                        ).Content() }
                    // The layout supplies the detail modifier as `it`, and LifecycleState.Content
                    // applies it to its outer Box.
                    val detailContent: @Composable (Modifier) -> Unit = { LifecycleState(
                            detailConfig, detailRoute, chatViewModel, repository, sessionId, onNavigate,
                            screenController, navigationController, isTwoPane, isDetailShown, focusManager,
                            keyboardController, scope, onBack, selectedIds, isDetailEditable, isDetailLoading,
                            detailTitle, detailStatus, inputText, attachments, mentions, sharedState, menuExpanded,
                            pickerVisible, detailListState, selectedPane, selectionState, dialogState, sheetState,
                            settings,
                        ).Content(it) }
                    // Both pane lambdas and the style are passed down; which panes appear depends
                    // on isTwoPane, isLandscape, isExpanded and isDetailShown.
                    SplitPaneLayout.render(
                        isTwoPane, isLandscape, isExpanded, onPaneAction, style, listContent, detailContent,
                        isDetailShown,
                    )
                    }
            }
            else -> {
                    // Worked example: kind 1 renders the Home scaffold here, and the scaffold
                    // content composes a kind 0 instance that draws the split pane.
                    val screen = Screen.Home
                    val fillModifier = modifierCompanion.fillMaxSize(1.0f)
                    // The inner instance always gets kind 0, so the scaffold wraps the panes
                    // exactly once and never nests itself again.
                    ScreenScaffold.render(
                        screen, fillModifier,
                        { HomeSplitPaneContent(
                                listPaneWidth, detailPaneMinWidth, dividerWidth, dividerColor, cornerRadius,
                                isTwoPane, isLandscape, isDetailShown, splitPaneState, selectedPane, onBack,
                                screenController, repository, chatViewModel, onSessionSelected, listScrollOffset,
                                listFilterState, selectionState, sharedState, detailConfig, detailRoute, sessionId,
                                onNavigate, navigationController, focusManager, keyboardController, scope,
                                selectedIds, isDetailEditable, isDetailLoading, detailTitle, detailStatus,
                                inputText, attachments, mentions, menuExpanded, pickerVisible, detailListState,
                                dialogState, sheetState, settings, 0,
                            ).Content() },
                    )
            }
        }
    }
}
