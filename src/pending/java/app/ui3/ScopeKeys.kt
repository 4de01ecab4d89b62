package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.SessionRepository
import app.chat.SplitPaneState
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController
import screen.DetailRoute
import screen.Screen
import screen.ScreenController
import shell.ScreenScaffold
import theme.AppTheme
import theme.DarkMode
import app.chat.ChatViewModel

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
    val selectedPane: O0.f0_2,
    val onBack: () -> Unit,
    val screenController: ScreenController,
    val repository: SessionRepository,
    val chatViewModel: ChatViewModel,
    val onSessionSelected: (Any?, Any?) -> Any?,
    val listScrollOffset: O0.g0_2,
    val listFilterState: MutableState<Any?>,
    val selectionState: MutableState<Any?>,
    val sharedState: MutableState<Any?>,
    val detailConfig: DetailPaneConfig,
    val detailRoute: DetailRoute,
    val sessionId: String,
    val onNavigate: (Any?, Any?) -> Any?,
    val navigationController: NavigationController,
    val focusManager: f1.i_2,
    val keyboardController: A1.z1_2,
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
    val detailListState: i0.X_2,
    val dialogState: MutableState<Any?>,
    val sheetState: MutableState<Any?>,
    val settings: State<Any?>,
    val kind: Int,
) : (O0.p_2, Int) -> Unit {

    override fun invoke(composer: O0.p_2, changed: Int) {
        val modifierCompanion = a1.o_2.a
        when (kind) {
            0 -> {
                // Skips when the parent reports no change and skipping is allowed.
                if ((changed and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val fillModifier = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f)
                    val measurePolicy = r0.o_2.d(a1.c_2.a, false)
                    val compoundKeyHash = composer.P
                    val localMap = composer.m()
                    val modifier = a1.a_2.c(composer, fillModifier)
                    val nodeFactory = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, measurePolicy, z1.j.f)
                    O0.b_2.H(composer, localMap, z1.j.e)
                    val setKeyHash = z1.j.g
                    if (composer.O || composer.Q() != compoundKeyHash) {
                        androidx.lifecycle.d0_2.v(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    O0.b_2.H(composer, modifier, z1.j.d)
                    val isExpanded = splitPaneState.value.isExpanded
                    // Each nested group start must be matched by a q(false), in order; the two
                    // closes below end the inner branch group and then this outer group.
                    composer.e0(1805192458)
                    val paneColor: Long
                    if (DarkMode.isEnabled(composer)) {
                        composer.e0(588765913)
                        paneColor = AppTheme.colors(composer).paneColorDark
                    } else {
                        composer.e0(588766746)
                        paneColor = AppTheme.colors(composer).paneColor
                    }
                    composer.q(false)
                    composer.q(false)
                    val style = SplitPaneStyle(
                        listPaneWidth, detailPaneMinWidth, dividerWidth, paneColor, dividerColor, cornerRadius,
                    )
                    composer.e0(1256074920)
                    var remembered = composer.Q()
                    // The action is created only on first composition and stored in the slot
                    // table, so later passes reuse the same instance.
                    if (remembered === O0.k_2.a) {
                        remembered = PaneStateAction(selectedPane, 0)
                        composer.p0(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onPaneAction = remembered as () -> Unit
                    composer.q(false)
                    val listContent = W0.e_2.e(
                        -1490499656, composer,
                        ListPaneContent(
                            onBack, screenController, repository, chatViewModel, onSessionSelected,
                            listScrollOffset, listFilterState, splitPaneState, selectionState, sharedState,
                        ),
                    )
                    // The detail pane gets the same shared, selection and pane state as the list
                    // pane, so both reflect one selection.
                    val detailContent = W0.e_2.e(
                        -1898202183, composer,
                        LifecycleState(
                            detailConfig, detailRoute, chatViewModel, repository, sessionId, onNavigate,
                            screenController, navigationController, isTwoPane, isDetailShown, focusManager,
                            keyboardController, scope, onBack, selectedIds, isDetailEditable, isDetailLoading,
                            detailTitle, detailStatus, inputText, attachments, mentions, sharedState, menuExpanded,
                            pickerVisible, detailListState, selectedPane, selectionState, dialogState, sheetState,
                            settings,
                        ),
                    )
                    // isExpanded is read from the state here, so a change to the split pane state
                    // recomposes this layout.
                    SplitPaneLayout.render(
                        isTwoPane, isLandscape, isExpanded, onPaneAction, style, listContent, detailContent,
                        isDetailShown, composer, 14355456,
                    )
                    composer.q(true)
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    // The non-zero kind wraps a kind 0 instance with identical arguments, so both
                    // kinds render the same split pane and only this one adds the scaffold.
                    val screen = Screen.Home
                    val fillModifier = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f)
                    ScreenScaffold.render(
                        screen, fillModifier,
                        W0.e_2.e(
                            -668989812, composer,
                            HomeSplitPaneContent(
                                listPaneWidth, detailPaneMinWidth, dividerWidth, dividerColor, cornerRadius,
                                isTwoPane, isLandscape, isDetailShown, splitPaneState, selectedPane, onBack,
                                screenController, repository, chatViewModel, onSessionSelected, listScrollOffset,
                                listFilterState, selectionState, sharedState, detailConfig, detailRoute, sessionId,
                                onNavigate, navigationController, focusManager, keyboardController, scope,
                                selectedIds, isDetailEditable, isDetailLoading, detailTitle, detailStatus,
                                inputText, attachments, mentions, menuExpanded, pickerVisible, detailListState,
                                dialogState, sheetState, settings, 0,
                            ),
                        ),
                        composer, 438, 0,
                    )
                }
            }
        }
    }
}
