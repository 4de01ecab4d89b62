// Variant 0 (the approval sheet's cancel/confirm row) of TaskListComposable (app/chat/TaskListComposable.kt): no
// built caller constructs it, and its body passes the Composer by hand through library members under scrambled names
// and owners no file holds (ApprovalCards.buttonMinSize, AgentTitleBlocks.actionButton); moved here line for line, out
// of the build. Variants 1 (the task list's sort menu) and 2 (the shortened prompt, chatS s57) stand in the class.
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import android.icu.text.BreakIterator
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.MutableState
import app.auth2.DismissAction
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.model.Approval
import app.model.OwnerLookup
import app.model.PermissionDecision.ProceedOnceDecision
import app.model.Sending
import app.model.SessionSort
import app.cytalio.ClickHandlerAdapter
import app.ui.IconGlyph
import app.ui.ThemeLocals
import app.ui.ThemeTokens
import app.ui.UiComponents
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.AnnotatedString

private fun taskListComposableUncalled(variant: Int) {
        when (variant) {
            0 -> {
                val composer = second as Composer
                val arrangement = Arrangement.spacedBy((8f).dp)
                // The row fills the full width and takes its height from the tallest button's
                // minimum intrinsic height, so both buttons end up the same height.
                val rowModifier = androidx.compose.foundation.layout.a_2.g(
                    androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f), IntrinsicSize.Min)
                val sheetState = extra as MutableState<ViewMode>
                val confirmLabel = content as String
                val ownerLookup = detail as OwnerLookup
                val onConfirm = handler as (Any?, Any?) -> Any?
                val approval = payload as Approval
                val measurePolicy = rowMeasurePolicy(arrangement, Alignment.Top, composer, 6)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(rowModifier)
                val nodeFactory = ComposeUiNode.Constructor
                composer.startReusableNode()
                // When the composer is inserting, a new layout node is created; otherwise the
                // existing one is reused.
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The compound key hash is written only on insert or when it differs from the
                // stored one, which avoids an extra write on every recomposition.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    androidx.lifecycle.d0_2.v(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                }
                Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                val cancelLabel = LocalizedStrings.getLocalizedString(2131887365, emptyArray<Any?>(), composer)
                val cancelContainerColor = ThemeTokens.getShadowColor(composer)
                val cancelContentColor = ThemeTokens.getRippleColor(composer)
                composer.startReplaceGroup(991159606)
                val onCancelSource = callback
                // The cancel action is remembered and is rebuilt only when the sheet state or the
                // cancel callback changes, so the button keeps a stable lambda.
                val cancelChanged = composer.changed(sheetState) or composer.changed(onCancelSource)
                var cancelAction = composer.rememberedValue()
                val empty = Composer.Empty
                // An empty slot means this is the first composition, so the action has to be
                // created even when nothing changed.
                if (cancelChanged || cancelAction == empty) {
                    cancelAction = DismissAction(onCancelSource, sheetState, 17)
                    composer.updateRememberedValue(cancelAction)
                }
                val onCancel = cancelAction as () -> Any?
                composer.endReplaceGroup()
                // The weight is the constant 1, so this check cannot fail; it stays together with
                // the clamp below.
                if (!(1.0f > 0.0f)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                val weighted = androidx.compose.foundation.layout.d_2.b(
                    LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), 1.0f)
                val minSize = ApprovalCards.buttonMinSize
                val cancelModifier = androidx.compose.foundation.layout.d_2.i(weighted, minSize, 0.0f, 2)
                val enabled = flag
                AgentTitleBlocks.actionButton(
                    cancelLabel, cancelContainerColor, cancelContentColor, false, enabled, onCancel, cancelModifier,
                    0.0f, composer, 3072, 128)
                val confirmContainerColor = ThemeTokens.getFocusColor(composer)
                val confirmContentColor = ThemeTokens.getOutlineColor(composer)
                // The confirm button gets the extra flag only when the owner is a Sending whose
                // owner is ProceedOnceDecision.
                val proceedOnce = ownerLookup is Sending && ownerLookup.findOwner() == ProceedOnceDecision
                composer.startReplaceGroup(991189121)
                // The approval is compared by instance identity (i) rather than by equality, so a
                // new but equal Approval still rebuilds the action.
                val confirmChanged = composer.changed(onConfirm) or composer.changedInstance(approval)
                var confirmAction = composer.rememberedValue()
                if (confirmChanged || confirmAction == empty) {
                    confirmAction = ActionInvoker(onConfirm, approval, 0)
                    composer.updateRememberedValue(confirmAction)
                }
                val onConfirmClick = confirmAction as () -> Any?
                composer.endReplaceGroup()
                if (!(1.0f > 0.0f)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                AgentTitleBlocks.actionButton(
                    confirmLabel, confirmContainerColor, confirmContentColor, proceedOnce, enabled, onConfirmClick,
                    androidx.compose.foundation.layout.d_2.i(
                        androidx.compose.foundation.layout.d_2.b(
                            LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), 1.0f),
                        minSize, 0.0f, 2),
                    0.0f, composer, 0, 128)
                // Closes the row group that was opened for the node above.
                composer.endNode()
                return Unit
            }
        }
}
