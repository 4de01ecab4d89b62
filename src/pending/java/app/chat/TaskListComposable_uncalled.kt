// Variants 0 (the approval sheet's cancel/confirm row) and 2 (the shortened prompt with its expand link) of
// TaskListComposable (app/chat/TaskListComposable.kt): no built caller constructs them, and their bodies pass the
// Composer by hand through library members under scrambled names; moved here line for line, out of the build. Variant 1
// (the task list's sort menu) stays in its class.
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
            else -> {
                val constraintsScope = first as androidx.compose.foundation.layout.c_2
                val composer = second as Composer
                val changed = (third as Number).toInt()
                val measurer = handler as TextMeasurer
                val style = detail as TextStyle
                val suffix = extra as String
                val text = content as String
                // When the caller did not pass a stability bit for the scope, it is computed here:
                // 4 means changed, 2 means unchanged.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(constraintsScope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The measured width cap is the largest width the parent allows, and a change
                    // in it re-runs the shortening.
                    val maxWidth = androidx.compose.ui.unit.Constraints.h(constraintsScope.b)
                    composer.startReplaceGroup(342480846)
                    val layoutChanged = composer.changed(text) or composer.changed(suffix) or composer.changed(maxWidth) or
                        composer.changed(style) or composer.changed(measurer)
                    var shortened = composer.rememberedValue()
                    val empty = Composer.Empty
                    // The costly text measuring runs only when the text, the suffix, the width,
                    // the style or the measurer changes.
                    if (layoutChanged || shortened == empty) {
                        val constraints = W1.b_2.b(0, maxWidth, 0, 13)
                        val layout = androidx.compose.ui.text.TextMeasurer.a(measurer, text, style, 5, constraints, 972)
                        // Shortening happens only when the text overflows its line limit;
                        // otherwise shortened is null and the full text is shown with no link.
                        if (layout.e()) {
                            val characterInstance = BreakIterator.getCharacterInstance()
                            characterInstance.setText(text)
                            // The search starts at the end of the last visible line and moves back
                            // by whole grapheme clusters, so a multi-code-unit character is never
                            // split.
                            var end = layout.b.c(4, true)
                            // Step back one character at a time until the prefix, the ellipsis and the link fit.
                            while (end > 0 && androidx.compose.ui.text.TextMeasurer.a(
                                    measurer, "${zd.j.b1(zd.j.W0(end, text))}\u2026$suffix", style, 5, constraints, 972
                                ).e()
                            ) {
                                end = characterInstance.preceding(end)
                                // preceding returns a negative value once it passes the start of
                                // the text; clamping to 0 lets the loop end with an empty prefix.
                                if (end < 0) {
                                    end = 0
                                }
                            }
                            shortened = zd.j.b1(zd.j.W0(end, text)).toString()
                        } else {
                            shortened = null
                        }
                        composer.updateRememberedValue(shortened)
                    }
                    val shortenedText = shortened as String?
                    composer.endReplaceGroup()
                    val linkStyles = K1.O_2(
                        K1.I_2(
                            ThemeLocals.getThemeLocals(composer).accent, 0L, null, null, null, null, null, 0L, null,
                            null, null, 0L, V1.l_2.c, null, 61438),
                        null, 14)
                    composer.startReplaceGroup(342508717)
                    val collapseLabel = payload as String
                    val builder = AnnotatedString.Builder()
                    composer.startReplaceGroup(342509792)
                    if (shortenedText == null) {
                        builder.e(text)
                    } else {
                        val expanded = flag
                        // When expanded, the full text is shown with a space before the collapse
                        // link; when collapsed, the shortened prefix is shown with an ellipsis
                        // before the expand link.
                        builder.e(if (expanded) "$text " else "$shortenedText\u2026")
                        composer.startReplaceGroup(1961060620)
                        val onToggle = callback
                        val toggleChanged = composer.changed(onToggle)
                        var listener = composer.rememberedValue()
                        if (toggleChanged || listener == empty) {
                            listener = ClickHandlerAdapter(1, onToggle)
                            composer.updateRememberedValue(listener)
                        }
                        val linkListener = listener as K1.q_2
                        composer.endReplaceGroup()
                        val linkIndex = builder.h(K1.n_2("automation.expandPrompt", linkStyles, linkListener))
                        val linkText = if (expanded) collapseLabel else suffix
                        // The link annotation is popped in finally so the builder stays balanced
                        // even if appending the text throws.
                        try {
                            builder.e(linkText)
                        } finally {
                            builder.g(linkIndex)
                        }
                    }
                    composer.endReplaceGroup()
                    val annotated = builder.j()
                    composer.endReplaceGroup()
                    val textColor = ThemeLocals.getThemeLocals(composer).bodyText
                    K0.V0_2.c(
                        annotated, androidx.compose.ui.platform.a_2.a(Modifier, "automation.detailPrompt"), textColor,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, style, composer, 48, 0, 131064)
                }
                return Unit
            }
        }
}
