@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui3

import androidx.compose.foundation.layout.fillMaxSize

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.SessionRepository
import app.chat.SplitPaneState
import kotlinx.coroutines.CoroutineScope
import app.navigation.NavigationController
import screen.DetailRoute
import screen.Screen
import screen.ScreenController
import shell.ScreenScaffold
import theme.AppTheme
import theme.DarkMode
import app.chat.ChatViewModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.runtime.internal.rememberComposableLambda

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
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        val modifierCompanion = Modifier
        when (kind) {
            0 -> {
                // Skips when the parent reports no change and skipping is allowed.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fillModifier = modifierCompanion.fillMaxSize(1.0f)
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = composer.materializeModifier(fillModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        androidx.lifecycle.d0_2.v(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    Updater<Nothing>(composer).set(modifier, ComposeUiNode.SetModifier)
                    val isExpanded = splitPaneState.value.isExpanded
                    // Each nested group start must be matched by a q(false), in order; the two
                    // closes below end the inner branch group and then this outer group.
                    composer.startReplaceGroup(1805192458)
                    val paneColor: Long
                    if (DarkMode.isEnabled(composer)) {
                        composer.startReplaceGroup(588765913)
                        paneColor = AppTheme.colors(composer).paneColorDark
                    } else {
                        composer.startReplaceGroup(588766746)
                        paneColor = AppTheme.colors(composer).paneColor
                    }
                    composer.endReplaceGroup()
                    composer.endReplaceGroup()
                    val style = SplitPaneStyle(
                        listPaneWidth, detailPaneMinWidth, dividerWidth, paneColor, dividerColor, cornerRadius,
                    )
                    composer.startReplaceGroup(1256074920)
                    var remembered = composer.rememberedValue()
                    // The action is created only on first composition and stored in the slot
                    // table, so later passes reuse the same instance.
                    if (remembered === Composer.Empty) {
                        remembered = PaneStateAction(selectedPane, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onPaneAction = remembered as () -> Unit
                    composer.endReplaceGroup()
                    val listContent = rememberComposableLambda(-1490499656, true, ListPaneContent(
                            onBack, screenController, repository, chatViewModel, onSessionSelected,
                            listScrollOffset, listFilterState, splitPaneState, selectionState, sharedState,
                        ))
                    // The detail pane gets the same shared, selection and pane state as the list
                    // pane, so both reflect one selection.
                    val detailContent = rememberComposableLambda(-1898202183, true, LifecycleState(
                            detailConfig, detailRoute, chatViewModel, repository, sessionId, onNavigate,
                            screenController, navigationController, isTwoPane, isDetailShown, focusManager,
                            keyboardController, scope, onBack, selectedIds, isDetailEditable, isDetailLoading,
                            detailTitle, detailStatus, inputText, attachments, mentions, sharedState, menuExpanded,
                            pickerVisible, detailListState, selectedPane, selectionState, dialogState, sheetState,
                            settings,
                        ))
                    // isExpanded is read from the state here, so a change to the split pane state
                    // recomposes this layout.
                    SplitPaneLayout.render(
                        isTwoPane, isLandscape, isExpanded, onPaneAction, style, listContent, detailContent,
                        isDetailShown, composer, 14355456,
                    )
                    composer.endNode()
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The non-zero kind wraps a kind 0 instance with identical arguments, so both
                    // kinds render the same split pane and only this one adds the scaffold.
                    val screen = Screen.Home
                    val fillModifier = modifierCompanion.fillMaxSize(1.0f)
                    ScreenScaffold.render(
                        screen, fillModifier,
                        rememberComposableLambda(-668989812, true, HomeSplitPaneContent(
                                listPaneWidth, detailPaneMinWidth, dividerWidth, dividerColor, cornerRadius,
                                isTwoPane, isLandscape, isDetailShown, splitPaneState, selectedPane, onBack,
                                screenController, repository, chatViewModel, onSessionSelected, listScrollOffset,
                                listFilterState, selectionState, sharedState, detailConfig, detailRoute, sessionId,
                                onNavigate, navigationController, focusManager, keyboardController, scope,
                                selectedIds, isDetailEditable, isDetailLoading, detailTitle, detailStatus,
                                inputText, attachments, mentions, menuExpanded, pickerVisible, detailListState,
                                dialogState, sheetState, settings, 0,
                            )),
                        composer, 438, 0,
                    )
                }
            }
        }
    }
}
