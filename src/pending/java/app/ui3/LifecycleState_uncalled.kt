@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
// The first commit's app.ui3.LifecycleState (app/ui3/LifecycleState.kt, whose StopScreenRecordingAction is built): the
// dual-pane home's detail pane box, over DetailPaneContent, DetailPaneConfig, screen.ScreenLocals and
// SessionRepository, which no file holds, with the Composer passed by hand. No built file constructs it. Moved here
// line for line, out of the build.
package app.ui3

import app.chat.SessionRepository
import kotlinx.coroutines.CoroutineScope
import app.navigation.NavigationController
import screen.DetailRoute
import screen.Screen
import screen.ScreenController
import screen.ScreenLocals
import app.chat.ChatViewModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.runtime.internal.rememberComposableLambda
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/**
 * Detail pane content: a box around the detail composables that provides [Screen.Detail].
 */
class LifecycleState(
    val detailConfig: DetailPaneConfig,
    val detailRoute: DetailRoute,
    val chatViewModel: ChatViewModel,
    val repository: SessionRepository,
    val sessionId: String,
    val onNavigate: (Any?, Any?) -> Any?,
    val screenController: ScreenController,
    val navigationController: NavigationController,
    val isTwoPane: Boolean,
    val isDetailShown: Boolean,
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController,
    val scope: CoroutineScope,
    val onBack: () -> Unit,
    val selectedIds: Set<Any?>,
    val isDetailEditable: Boolean,
    val isDetailLoading: Boolean,
    val detailTitle: State<Any?>,
    val detailStatus: State<Any?>,
    val inputText: MutableState<Any?>,
    val attachments: MutableState<Any?>,
    val mentions: MutableState<Any?>,
    val sharedState: MutableState<Any?>,
    val menuExpanded: MutableState<Any?>,
    val pickerVisible: MutableState<Any?>,
    val detailListState: androidx.compose.animation.core.AnimationSpec<*>,
    val selectedPane: MutableFloatState,
    val selectionState: MutableState<Any?>,
    val dialogState: MutableState<Any?>,
    val sheetState: MutableState<Any?>,
    val settings: State<Any?>,
) : (Modifier, Composer, Int) -> Unit {

    override fun invoke(detailModifier: Modifier, composer: Composer, changed: Int) {
        // When the low bits of changed give no stability info for the modifier, it is compared
        // with the stored one: 4 marks it changed, 2 unchanged.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(detailModifier)) 4 else 2) else changed
        // Composition is skipped only when the modifier is unchanged and the composer allows
        // skipping; otherwise the box is emitted.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val modifier = composer.materializeModifier(detailModifier)
            val nodeFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            // Inserting creates a new layout node; otherwise the existing node is reused.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The compound key hash is written only on insertion or when it differs from the
            // stored value, avoiding redundant writes.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                androidx.lifecycle.d0_2.v(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
            }
            Updater<Nothing>(composer).set(modifier, ComposeUiNode.SetModifier)
            // Content below sees Screen.Detail as the current screen, which distinguishes it from
            // the list pane.
            val providedScreen = ScreenLocals.localScreen.provides(Screen.Detail)
            val content = DetailPaneContent(
                detailConfig, detailRoute, chatViewModel, repository, sessionId, onNavigate, screenController,
                navigationController, isTwoPane, isDetailShown, focusManager, keyboardController, scope, onBack,
                selectedIds, isDetailEditable, isDetailLoading, detailTitle, detailStatus, inputText, attachments,
                mentions, sharedState, menuExpanded, pickerVisible, detailListState, selectedPane, selectionState,
                dialogState, sheetState, settings,
            )
            // The fixed key keeps this lambda's identity stable across recompositions of the box.
            CompositionLocalProvider(providedScreen, rememberComposableLambda(1702413823, true, content), composer, 56)
            // Closes the node started above; it must pair with the insert or reuse call.
            composer.endNode()
        }
    }
}

