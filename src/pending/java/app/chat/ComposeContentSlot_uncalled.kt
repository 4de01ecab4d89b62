// The kinds of the ComposeContentSlot bag (app/chat/ComposeContentSlot.kt) whose types no file holds, in the first
// commit's Composer-passing form: kind 1 (a status's page content: StatusModel, PagerStateHolder,
// ConversationComposer.statusContent), kind 2 (ThumbnailStrip.thumbnails, ImageActions), kind 3 (a section column:
// ContentSection, ItemHandler, SectionItems.itemList) and the old default (a button group: ButtonGroup, ButtonBar,
// ButtonClickHandler, ComposableContent.render); moved here line for line, out of the build. Kind 0 (a padded text)
// stays, in the @Composable form.
package app.chat

import app.session2.CallbackHolder
import components.AppTheme
import components.ContentLambda
import font.FontWeights
import helpers.ComposerGroups
import lambdas.ComposableContent
import layout.Arrangements
import layout.ColumnPolicies
import material.TextComposables
import models.StatusModel
import node.NodeOps
import runtime.NodeUpdater
import runtime.SlotMarkers
import androidx.compose.runtime.Composer
import runtime.ValueState
import sections.ContentSection
import sections.ItemHandler
import text.StyledText
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer
import units.Dimensions

/**
 * Each case is a two-argument composable lambda. p1 is the Composer and p2 is a number of flags.
 * value1..value3 are cast per case, so a caseIndex that does not match the stored types fails with
 * ClassCastException when invoked.
 */
class ComposeContentSlotUncalled(
    val value1: Any?,
    val value2: Any?,
    val value3: Any?,
    val caseIndex: Int,
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            1 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                val status = value1 as StatusModel
                val pagerState = value2 as PagerStateHolder
                val visibleItems = value3 as ValueState
                // The body runs unless the low two flag bits equal 2 and the composer can skip.
                // For example, flags 6 (binary 110) give 2, so a skipping composer jumps to the
                // group end, while flags 7 give 3 and the body always runs.
                if ((intValue and 3) != 2 || !composer.isSkipping()) {
                    composer.startGroup(413727103)
                    // Infix or evaluates all three checks with no short-circuit. The lambda is
                    // rebuilt when any input changed or nothing is stored yet (the empty marker).
                    // Otherwise the stored instance is reused, so statusContent gets the same
                    // lambda across recompositions.
                    val invalid = composer.changedInstance(pagerState) or composer.changedInstance(status) or composer.changed(visibleItems)
                    var content = composer.rememberedValue()
                    if (invalid || content === SlotMarkers.empty) {
                        content = ContentLambda(pagerState, status, visibleItems, 24)
                        composer.updateRememberedValue(content)
                    }
                    val pageContent = content as (Any?, Any?) -> Any?
                    composer.endGroup(false)
                    ConversationComposer.statusContent(status, null, pageContent, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                val pages = value1 as List<Nothing>
                val destination = value2 as ValueState
                val openImage = value3 as ImageActions
                if ((intValue and 3) != 2 || !composer.isSkipping()) {
                    // This case needs no group or remembered value: the three stored values go
                    // straight to thumbnails.
                    ThumbnailStrip.thumbnails(pages, destination, openImage, composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                val result = value1 as ContentSection
                val destination = value2 as ItemHandler
                val callback2 = value3 as CallbackHolder
                if ((intValue and 3) != 2 || !composer.isSkipping()) {
                    // Children are spaced 12f apart and aligned to the start.
                    val columnSpec = Arrangements.spacedBy(12f)
                    val foregroundColor = ColumnPolicies.measurePolicy(columnSpec, Alignments.start, composer, 6)
                    // The key hash, local map and materialized modifier are taken before the node
                    // starts, because they are written into it right after.
                    val wrappedContent = composer.compoundKeyHash
                    val value = composer.currentLocalMap()
                    val thumbnails = ModifierMaterializer.materialize(composer, EmptyModifier)
                    val emit = NodeOps.nodeFactory
                    // Column node: measure policy, locals, key hash and modifier.
                    composer.startReusableNode()
                    // A node is created only while inserting; on recomposition the existing node
                    // is reused.
                    if (composer.inserting) {
                        composer.createNode(emit)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, foregroundColor, NodeOps.setMeasurePolicy)
                    NodeUpdater.set(composer, value, NodeOps.setLocalMap)
                    val thumbResId = NodeOps.setKeyHash
                    // The key hash is written only on insert or when the remembered value differs
                    // from the current hash.
                    if (composer.inserting || composer.rememberedValue() != wrappedContent) {
                        androidx.lifecycle.d0_2.v(wrappedContent, composer, wrappedContent, thumbResId)
                    }
                    NodeUpdater.set(composer, thumbnails, NodeOps.setModifier)
                    val thumbnailId = result.header
                    val items = result.items
                    // Header and items each get their own group, so one can appear or disappear
                    // without shifting the other's slots.
                    composer.startGroup(54426642)
                    // A null header emits nothing inside its group.
                    if (thumbnailId != null) {
                        thumbnailId.invoke(composer, 0)
                    }
                    composer.endGroup(false)
                    composer.startGroup(54427926)
                    // An empty items list skips itemList entirely, leaving the group empty.
                    if (items.isNotEmpty()) {
                        SectionItems.itemList(
                            items,
                            destination,
                            callback2.callback as (Any?) -> Unit,
                            composer,
                            0,
                        )
                    }
                    composer.endGroup(false)
                    // This balances the nesting: the two inner groups close with false, and this
                    // call with true closes the node opened by startReusableNode.
                    composer.endGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                val buttons = value1 as ButtonGroup
                // value2 is cast only on the overflow path; the column path never reads it.
                val inlineContent = value3 as ComposableContent
                if ((intValue and 3) != 2 || !composer.isSkipping()) {
                    val items = buttons.buttons
                    // More than five buttons go to ButtonBar.overflowButtons, and five or fewer
                    // are laid out in a column here. Six buttons take the first path; five take
                    // the second.
                    if (items.size > 5) {
                        // Each branch has its own group key, so the two layouts keep separate
                        // slots when the button count crosses the limit.
                        composer.startGroup(-1433153807)
                        ButtonBar.overflowButtons(
                            items,
                            value2 as ButtonClickHandler,
                            inlineContent,
                            composer,
                            0,
                        )
                        composer.endGroup(false)
                    } else {
                        composer.startGroup(-1433360267)
                        // Spacing comes from ButtonBar.spacing, not from a fixed number as in case
                        // 3.
                        val columnSpec = Arrangements.spacedBy(ButtonBar.spacing)
                        val bottomRowContent = ColumnPolicies.measurePolicy(columnSpec, Alignments.start, composer, 6)
                        val wrappedContent = composer.compoundKeyHash
                        val localMap = composer.currentLocalMap()
                        val snapshot = ModifierMaterializer.materialize(composer, EmptyModifier)
                        val emit = NodeOps.nodeFactory
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(emit)
                        } else {
                            composer.useNode()
                        }
                        NodeUpdater.set(composer, bottomRowContent, NodeOps.setMeasurePolicy)
                        NodeUpdater.set(composer, localMap, NodeOps.setLocalMap)
                        val thumbResId = NodeOps.setKeyHash
                        if (composer.inserting || composer.rememberedValue() != wrappedContent) {
                            androidx.lifecycle.d0_2.v(wrappedContent, composer, wrappedContent, thumbResId)
                        }
                        NodeUpdater.set(composer, snapshot, NodeOps.setModifier)
                        composer.startGroup(1038688116)
                        // Buttons render in list order, each through inlineContent with flags 0.
                        for (uiState in items) {
                            inlineContent.render(uiState, composer, 0)
                        }
                        // No separate endGroup follows in this branch. This call is therefore the
                        // only close for the item group, the node and the branch group opened
                        // above it.
                        ComposerGroups.closeGroups(composer, false, true, false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
