// Kinds of QbotUiLambda that wait on classes or members no built file holds (the built class keeps kinds 0).
// Out of the build; moved verbatim.
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import app.artifacts.StepState
import app.artifacts.TabularArtifact
import app.automation.AutomationHistory
import app.automation.AutomationListContents
import app.automation.HistoryContents
import app.automation.HistoryLambda
import app.buttons.MoreButtons
import app.chat.BubbleSpec
import app.chat.BubbleViews
import app.chat.ConnectionSheet
import app.chat.FooterItem
import app.chat.Footers
import app.chat.OfflineIllustrations
import app.chat.OfflineInstructions
import app.chat.OfflineSheet
import app.chat.PageItem
import app.chat.PageList
import app.chat.PageViews
import app.chat.PlanState
import app.chat.PlanStatus
import app.chat.PlanViews
import app.chat.ScrollLambda
import app.chat.TableLayout
import app.chat.TabularDefaults
import app.chat.UiUtils
import app.chat.ViewMode
import app.composerbar.ComposerBarSlots
import app.font.FontWeights
import androidx.compose.foundation.gestures.Orientation
import app.gestures.Scrollables
import app.graphics.Colors
import androidx.compose.runtime.internal.ComposableLambdaImpl
import app.lambdas.ComposableLambdas
import app.layout.Arrangements
import app.layout.BarScope
import app.layout.BoxLayout
import app.layout.ColumnLayout
import app.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import app.layout.Spacers
import androidx.compose.foundation.lazy.LazyItemScope
import app.material.Buttons
import app.material.MaterialText
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import app.menu.MessageMenuActions
import app.menuitems.MenuItems
import app.modifier.Alignments
import app.modifier.ComposedModifiers
import app.modifier.EmptyModifier
import app.node.NodeSetters
import app.overlay.OverlayViews
import app.panels.ListContentLambda
import app.ui3.PanelContent
import app.placement.LayoutLambda
import app.bridge.CompositionLocals
import app.platform.ThemeReads
import app.cytalio.ArtifactsScreenState
import app.cytalio.CloseableSheet
import app.cytalio.DevicesSection
import app.cytalio.QbotComparator
import app.cytalio.QuoteViews
import app.report.ReportAction
import app.chat.SemanticsLambda
import app.resources.Strings
import androidx.compose.runtime.Composer
import app.runtime.ComposerKeys
import app.runtime.MutableValue
import app.runtime.ReadableState
import androidx.compose.runtime.Updater
import app.semantics.Semantics
import app.shape.Shapes
import app.slots.AnimatedSlot
import app.surface.Surfaces
import app.environments.EnvironmentRows
import app.text.TextUnits
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import app.unit.Dp
import app.widgets.Borders
import app.widgets.LazyLists
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuoteChain
import kotlin.reflect.KFunction

/**
 * invoke picks one of twenty-one bodies by kind: 1 to 20, plus an else branch that takes every
 * other value, 0 included. arg0 holds the captured value, which each branch casts to its own type,
 * so a kind paired with an argument of another type fails at that cast. Most kinds read p1 as a
 * receiver scope or value, p2 as the Composer and p3 as the changed flags; kind 6 instead takes a
 * MeasureScope, a Measurable and Constraints.
 */
@Suppress("UNCHECKED_CAST")
class QbotUiLambdaUncalledKinds(
    @JvmField val kind: Int,
    @JvmField val arg0: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Every branch returns Unit except kind 6, which returns the result of scope.layout.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        1 -> {
            // Runs the slot content with flags 0 on every call. The incoming flags are parsed but
            // not used, and there is no skip test, so this body runs even while the composer is
            // skipping.
            p1 as AnimatedVisibilityScope
            val composer = p2 as Composer
            (p3 as Number).toInt()
            (arg0 as AnimatedSlot).content.invoke(composer, 0)
            Unit
        }
        2 -> {
            val close = p1 as () -> Unit
            val composer = p2 as Composer
            var changed = (p3 as Number).toInt()
            // When bits 0x6 of changed are both clear, the composer decides them: 4 if close is a
            // different instance from the stored one, 2 if it is the same. For example, 16 becomes
            // 18 for the same close and 20 for a new one.
            if ((changed and 6) == 0) {
                changed = changed or (if (composer.changedInstance(close)) 4 else 2)
            }
            // The body is skipped only when 0x10 and 0x2 are set, 0x1 is clear and the composer is
            // skipping. 18 masked with 0x13 stays 18 and can be skipped; 20 gives 16 and
            // recomposes. Only bits 0xe are forwarded to content.
            if ((changed and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                (arg0 as CloseableSheet).content(changed and 0xe, composer, close)
            }
            Unit
        }
        // Emits one box node aligned with Alignments.Center and places the overlay inside it only
        // when arg0 is a non-null panel; a null panel leaves the box empty. The p3 flags are
        // parsed but not used, and there is no skip test.
        3 -> {
            p1 as AnimatedVisibilityScope
            val composer = p2 as Composer
            (p3 as Number).toInt()
            val empty = EmptyModifier.INSTANCE
            val boxModifier = androidx.compose.foundation.layout.d_2.c(empty, 1.0f)
            val center = Alignments.Center
            val panel = arg0 as PanelContent?
            val measurePolicy = BoxLayout.boxMeasurePolicy(center, false)
            // Emits the layout node for the box and applies its policy, locals and modifier
            val hash = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalMap
            val materialized = ComposedModifiers.materialize(composer, boxModifier)
            val factory = NodeSetters.Constructor
            composer.startReusableNode()
            // A new node is built from the factory only while the composer is inserting. On
            // recomposition, useNode takes the node already in the slot table, and the Updater.set
            // calls below run in both cases.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater.set(composer, measurePolicy, NodeSetters.SetMeasurePolicy)
            Updater.set(composer, locals, NodeSetters.SetCompositionLocals)
            val setHash = NodeSetters.SetCompositeKeyHash
            // The composite key hash is passed on only on insert or when it differs from the
            // remembered value, so an unchanged hash is not written again on each recomposition.
            if (composer.inserting || composer.rememberedValue() != hash) {
                androidx.lifecycle.d0_2.v(hash, composer, hash, setHash)
            }
            Updater.set(composer, materialized, NodeSetters.SetModifier)
            // The fixed-key replace group wraps the optional overlay, so the group keeps its slot
            // position whether or not the panel is present.
            composer.startReplaceGroup(1163558419)
            if (panel != null) {
                OverlayViews.Overlay(panel, androidx.compose.foundation.layout.d_2.c(empty, 1.0f), composer, 48)
            }
            composer.endReplaceGroup()
            // endNode closes the node opened by startReusableNode; every path through this branch
            // reaches it exactly once.
            composer.endNode()
            Unit
        }
        4 -> {
            p1 as RowScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val action = arg0 as ReportAction
                // successful is tested before reportRequested, so an action with both true gets
                // the first ID. The third ID applies only when both are false.
                val label = Strings.stringResource(
                    if (action.successful) 2131886896 else if (action.reportRequested) 2131886901 else 2131886894,
                    arrayOf<Any>(),
                    composer
                )
                val fontSize = TextUnits.sp(16)
                val lineHeight = TextUnits.sp(24)
                // The label is drawn at 16 sp with a 24 sp line height and FontWeights.Medium.
                MaterialText.Text(label, null, 0L, fontSize, null, FontWeights.Medium, null, 0L, null, null, lineHeight,
                    0, false, 0, 0, null, null, composer, 199680, 6, 130006)
            }
            Unit
        }
        5 -> {
            p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val pager = (arg0 as ArtifactsScreenState).pager
                // Caches the bound reference pager::loadMore in the slot table. It is rebuilt only
                // on first composition, when the slot holds ComposerKeys.Empty, or when a
                // different pager instance arrives, since changedInstance compares by identity.
                // Otherwise recompositions hand LoadMore the same reference object.
                composer.startReplaceGroup(-701468647)
                val invalid = composer.changedInstance(pager)
                var remembered = composer.rememberedValue()
                if (invalid || remembered === ComposerKeys.Empty) {
                    val reference = pager::loadMore
                    composer.updateRememberedValue(reference)
                    remembered = reference
                }
                val loadMore = remembered as KFunction<*>
                composer.endReplaceGroup()
                MoreButtons.LoadMore(2131887653, 48, composer, "qbot.artifacts.more", loadMore as () -> Unit)
            }
            Unit
        }
        6 -> {
            // Acts as a measure block, not a composable. The child is measured once with the
            // incoming constraints and reported at its own width.
            val scope = p1 as MeasureScope
            val measurable = p2 as Measurable
            val constraints = (p3 as Constraints).value
            val placeable = measurable.measure(constraints)
            val width = placeable.width
            val item = arg0 as QbotItem
            // Hidden items keep their width but take no height
            val height = if (item.hidden) 0 else placeable.height
            // LayoutLambda receives the item, the value 4 and the placeable, and layout uses it as
            // the placement block. No alignment lines are reported.
            val placement = LayoutLambda(item, 4, placeable)
            // For example, a 300 by 48 child reports 300 by 48 for a visible item and 300 by 0 for
            // a hidden one.
            scope.layout(width, height, emptyMap(), placement)
        }
        7 -> {
            p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            // The skip test is written inverted but matches the other kinds. The body runs unless
            // bit 0x10 is set, bit 0x1 is clear and the composer is skipping.
            if ((changed and 0x11) != 16 || !composer.skipping) {
                val spacing = Arrangements.spacedBy(8f)
                val chain = arg0 as QbotQuoteChain
                // The column spaces its children 8 units apart and aligns them at the start; its
                // modifier is the bare EmptyModifier.
                val measurePolicy = ColumnLayout.columnMeasurePolicy(spacing, Alignments.Start, composer, 6)
                val hash = composer.compoundKeyHash
                val locals = composer.currentCompositionLocalMap
                val empty = EmptyModifier.INSTANCE
                val materialized = ComposedModifiers.materialize(composer, empty)
                val factory = NodeSetters.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, measurePolicy, NodeSetters.SetMeasurePolicy)
                Updater.set(composer, locals, NodeSetters.SetCompositionLocals)
                val setHash = NodeSetters.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != hash) {
                    androidx.lifecycle.d0_2.v(hash, composer, hash, setHash)
                }
                Updater.set(composer, materialized, NodeSetters.SetModifier)
                val status = chain.status
                // status is matched by exact string. deleted and unavailable each pick their own
                // ID, and any other value picks the third.
                MaterialText.Text(
                    Strings.stringResource(
                        if (status == "deleted") 2131887549 else if (status == "unavailable") 2131887553 else 2131887551,
                        arrayOf<Any>(),
                        composer
                    ),
                    androidx.compose.ui.platform.a_2.a(empty, "qbot.quoteChain.incomplete"),
                    QbotTheme.colors(composer).secondaryText,
                    TextUnits.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    3120, 0, 131056
                )
                // The quote of the last item that is not synthetic
                val item = chain.items.lastOrNull { !(it as QbotItem).synthetic } as QbotItem?
                val quote = item?.summary?.quote
                // The replace group keeps the slot layout the same whether or not the preview is
                // emitted.
                composer.startReplaceGroup(-528946421)
                if (quote != null) {
                    QuoteViews.QuotePreview(quote, 0L, composer, 0, 2)
                }
                composer.endReplaceGroup()
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        8 -> {
            p1 as ColumnScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            val actions = arg0 as MessageMenuActions
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val onQuote = actions.onQuote
                // The quote entry appears only when onQuote is non-null. It sits in its own
                // replace group so the copy entry after it keeps the same slot position either
                // way. Copy is always emitted, after quote.
                composer.startReplaceGroup(-1572700676)
                if (onQuote != null) {
                    MenuItems.MenuItem(432, composer, Strings.stringResource(2131887513, arrayOf<Any>(), composer),
                        "qbot.message.quote", onQuote, true)
                }
                composer.endReplaceGroup()
                MenuItems.MenuItem(432, composer, Strings.stringResource(2131887512, arrayOf<Any>(), composer),
                    "qbot.message.copy", actions.onCopy, false)
            }
            Unit
        }
        9 -> {
            p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            val section = arg0 as DevicesSection
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val environments = section.environments
                // A null or empty environment list emits nothing, not even the card.
                if (environments != null && !environments.isEmpty()) {
                    // The value 20 goes to the a_2.o call, to every roundedCorner shape and to
                    // UiUtils.shadow, so changing it alters all of them together.
                    val padding = 20f
                    val widthModifier = androidx.compose.foundation.layout.d_2.e(
                        androidx.compose.foundation.layout.a_2.o(EmptyModifier.INSTANCE, padding, 0.0f, 2), 1.0f)
                    val shape = Shapes.roundedCorner(padding)
                    val shadowColor = Colors.withAlpha(0.02f, Colors.BLACK)
                    val shadowOffset = 4f
                    // The card modifier is built inside out. UiUtils.shadow is applied over the
                    // width modifier, then foundation.a_2.b with cardBackground, then
                    // Borders.border with width 1 and cardBorder, and last the
                    // qbot.settings.devices tag. Reordering the chain changes the result.
                    val cardModifier = androidx.compose.ui.platform.a_2.a(
                        Borders.border(
                            androidx.compose.foundation.a_2.b(
                                UiUtils.shadow(widthModifier, shape, shadowColor, shadowOffset, shadowOffset, 0f, padding, null, 64),
                                QbotTheme.colors(composer).cardBackground,
                                Shapes.roundedCorner(padding)
                            ),
                            1f, QbotTheme.colors(composer).cardBorder, Shapes.roundedCorner(padding)
                        ),
                        "qbot.settings.devices"
                    )
                    val measurePolicy = ColumnLayout.columnMeasurePolicy(Arrangements.Top, Alignments.Start, composer, 0)
                    val hash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ComposedModifiers.materialize(composer, cardModifier)
                    val factory = NodeSetters.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, measurePolicy, NodeSetters.SetMeasurePolicy)
                    Updater.set(composer, locals, NodeSetters.SetCompositionLocals)
                    val setHash = NodeSetters.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        androidx.lifecycle.d0_2.v(hash, composer, hash, setHash)
                    }
                    Updater.set(composer, materialized, NodeSetters.SetModifier)
                    // The replace group wraps the rows, whose number varies with the list.
                    composer.startReplaceGroup(-851919744)
                    // sortedWith returns a new list of the same size and leaves environments
                    // untouched, so lastIndex bounds the sorted order as well. With three
                    // environments, rows 0 and 1 get true and row 2 gets false.
                    environments.sortedWith(QbotComparator(6)).forEachIndexed { index, environment ->
                        // Every row but the last one of the unsorted list shows a divider
                        EnvironmentRows.EnvironmentRow(environment, index < environments.lastIndex, composer, 0)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                }
            }
            Unit
        }
        10 -> {
            p1 as RowScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The state's current value is read on each run and passed through
                // UiUtils.formatLabel, then drawn in white at 13 sp.
                MaterialText.Text(UiUtils.formatLabel((arg0 as ReadableState).get()), null, Colors.WHITE, TextUnits.sp(13),
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058)
            }
            Unit
        }
        11 -> {
            val scope = p1 as androidx.compose.foundation.layout.c_2
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            val table = arg0 as TabularArtifact
            val constraints = scope.b
            // If bits 0x6 are clear, changed gains 4 when the scope differs from the stored one
            // and 2 when it does not. For example, 16 with an unchanged scope becomes 18, which
            // masks to 18 and is skipped while the composer is skipping.
            if (((if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed) and 0x13) == 18
                && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The fixed column width is converted to pixels with the current LocalDensity, so
                // a density change also rebuilds the table layout below.
                val columnWidthPx = (composer.consume(CompositionLocals.LocalDensity) as Density).toPx(TabularDefaults.COLUMN_WIDTH)
                val maxWidth = Constraints.maxWidth(constraints)
                // Four remember groups follow. They must keep this order, because rememberedValue
                // reads slots in call order.
                composer.startReplaceGroup(-1100154428)
                // The changed calls are joined with or, not ||, so each one runs on every pass.
                // Compose's changed also stores the new value in its slot, and short-circuiting
                // would leave later slots unread and out of step.
                val tableChanged = composer.changed(table) or composer.changed(columnWidthPx)
                val layoutInvalid = composer.changed(maxWidth) or tableChanged
                var rememberedLayout = composer.rememberedValue()
                val empty = ComposerKeys.Empty
                // The layout is rebuilt when the table (compared with equals), the pixel column
                // width or the max width changes. For example, 3 columns under a 1080 pixel
                // maximum give TableLayout(columnWidthPx, 1080f, 3).
                if (layoutInvalid || rememberedLayout === empty) {
                    val columns = table.columnCount
                    val width = Constraints.maxWidth(constraints).toFloat()
                    rememberedLayout = TableLayout(columnWidthPx, width, columns)
                    composer.updateRememberedValue(rememberedLayout)
                }
                val layout = rememberedLayout as TableLayout
                composer.endReplaceGroup()
                // The scroll callback is tied to the layout object. A new TableLayout yields a new
                // ScrollLambda, which rememberScrollableState then receives.
                composer.startReplaceGroup(-1100147516)
                val layoutChanged = composer.changed(layout)
                var rememberedScroll = composer.rememberedValue()
                if (layoutChanged || rememberedScroll === empty) {
                    rememberedScroll = ScrollLambda(layout, 2)
                    composer.updateRememberedValue(rememberedScroll)
                }
                val onScrollDelta = rememberedScroll as Function1<*, *>
                composer.endReplaceGroup()
                val scrollState = Scrollables.rememberScrollableState(onScrollDelta, composer)
                val tableModifier = androidx.compose.ui.platform.a_2.a(
                    androidx.compose.foundation.gestures.a_2.e(
                        androidx.compose.foundation.layout.d_2.c(EmptyModifier.INSTANCE, 1.0f),
                        scrollState, Orientation.Horizontal, false, false, null, 60
                    ),
                    "artifact_tabular_table"
                )
                // The semantics and content lambdas are keyed with changedInstance, an identity
                // check, while the layout used changed, an equality check. A new but equal table
                // object therefore rebuilds these two lambdas but not the layout.
                composer.startReplaceGroup(-1100140501)
                val tableInstanceChanged = composer.changedInstance(table)
                var rememberedSemantics = composer.rememberedValue()
                if (tableInstanceChanged || rememberedSemantics === empty) {
                    rememberedSemantics = SemanticsLambda(23, table)
                    composer.updateRememberedValue(rememberedSemantics)
                }
                val semanticsBlock = rememberedSemantics as Function1<*, *>
                composer.endReplaceGroup()
                val semanticModifier = Semantics.semantics(tableModifier, false, semanticsBlock)
                val contentPadding = androidx.compose.foundation.layout.a_2.c(0.0f, 0.0f, 0.0f, 72f, 7)
                composer.startReplaceGroup(-1100134736)
                val contentChanged = composer.changedInstance(table) or composer.changed(layout)
                var rememberedContent = composer.rememberedValue()
                if (contentChanged || rememberedContent === empty) {
                    // ListContentLambda receives the table, the value 25 and the layout, and
                    // becomes the LazyList content block.
                    rememberedContent = ListContentLambda(table, 25, layout)
                    composer.updateRememberedValue(rememberedContent)
                }
                val listContent = rememberedContent as Function1<*, *>
                composer.endReplaceGroup()
                LazyLists.LazyList(semanticModifier, null, contentPadding, false, null, null, null, false, null,
                    listContent, composer, 384, 506)
            }
            Unit
        }
        12 -> {
            p1 as AnimatedVisibilityScope
            val composer = p2 as Composer
            (p3 as Number).toInt()
            // Emits one column with 10-unit spacing, holding a row for each step and then the
            // optional note. p3 is parsed but not used, and there is no skip test.
            val spacing = Arrangements.spacedBy(10f)
            val plan = arg0 as PlanState
            val measurePolicy = ColumnLayout.columnMeasurePolicy(spacing, Alignments.Start, composer, 6)
            val hash = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalMap
            val materialized = ComposedModifiers.materialize(composer, EmptyModifier.INSTANCE)
            val factory = NodeSetters.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater.set(composer, measurePolicy, NodeSetters.SetMeasurePolicy)
            Updater.set(composer, locals, NodeSetters.SetCompositionLocals)
            val setHash = NodeSetters.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != hash) {
                androidx.lifecycle.d0_2.v(hash, composer, hash, setHash)
            }
            Updater.set(composer, materialized, NodeSetters.SetModifier)
            composer.startReplaceGroup(-475655123)
            for (step in plan.steps()) {
                val style = plan.style
                var state = step.state
                if (state == StepState.PENDING) {
                    // While the plan runs with no step in progress, the first pending step is shown as in progress
                    val anyInProgress = plan.steps().any { it.state == StepState.IN_PROGRESS }
                    val firstPending = plan.steps().firstOrNull { it.state == StepState.PENDING }
                    // For example, with steps DONE, PENDING a and PENDING b in a plan whose status
                    // is IN_PROGRESS, a shows as IN_PROGRESS and b as PENDING. Once any step is
                    // IN_PROGRESS, or the plan has another status, each step shows its own state.
                    state = if (!anyInProgress && plan.status == PlanStatus.IN_PROGRESS) {
                        if (firstPending?.id.equals(step.id)) StepState.IN_PROGRESS else step.state
                    } else {
                        step.state
                    }
                }
                PlanViews.StepRow(step, style, state, composer, 0)
            }
            composer.endReplaceGroup()
            val note = plan.note
            // A null, empty or whitespace-only note is dropped, so a note of two spaces shows
            // nothing.
            val visibleNote = if (note != null && !note.isBlank()) note else null
            composer.startReplaceGroup(-475644787)
            if (visibleNote != null) {
                MaterialText.Text(visibleNote, null, QbotTheme.colors(composer).mutedText, TextUnits.sp(14), null, null, null,
                    0L, null, null, TextUnits.sp(20), 0, false, 0, 0, null, null, composer, 3072, 6, 130034)
            }
            composer.endReplaceGroup()
            composer.endNode()
            Unit
        }
        13 -> {
            val selected = p1 as Boolean
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            val mode = arg0 as ViewMode
            // changed(selected) sets 4 when the Boolean differs from the stored one, and the same
            // 18 mask as kind 11 then decides the skip.
            if (((if ((changed and 6) == 0) changed or (if (composer.changed(selected)) 4 else 2) else changed) and 0x13) == 18
                && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val preview = ViewMode.PREVIEW
                // Only ViewMode.PREVIEW gets the eye icon and the first label ID; every other mode
                // gets the code icon and the second ID.
                val icon = if (mode == preview) AppIcon.EyeLine else AppIcon.CodeLine
                val iconSize = TextUnits.sp(15)
                val iconTint: Long
                // Each branch passes its own pair of numbers to ThemeReads.colors and ends exactly
                // two replace groups after the read. The group count is therefore the same
                // whichever branch runs, and a change to one branch needs the same change in the
                // other.
                if (selected) {
                    iconTint = ThemeReads.colors(composer, 1741736554, -1587326257, composer).accentText
                    composer.endReplaceGroup()
                    composer.endReplaceGroup()
                } else {
                    iconTint = ThemeReads.colors(composer, 1741819944, 1108883905, composer).subtleText
                    composer.endReplaceGroup()
                    composer.endReplaceGroup()
                }
                IconViews.Icon(icon, iconSize, iconTint, null, composer, 48, 8)
                val label = Strings.stringResource(if (mode == preview) 2131886186 else 2131886187, arrayOf<Any>(), composer)
                val labelSize = TextUnits.sp(13)
                val weight = FontWeights.Medium
                val labelColor: Long
                // Selection changes only colors: accentText when selected and subtleText
                // otherwise, for both the icon and the label.
                if (selected) {
                    labelColor = ThemeReads.colors(composer, 1742376394, -1587326257, composer).accentText
                    composer.endReplaceGroup()
                    composer.endReplaceGroup()
                } else {
                    labelColor = ThemeReads.colors(composer, 1742459784, 1108883905, composer).subtleText
                    composer.endReplaceGroup()
                    composer.endReplaceGroup()
                }
                MaterialText.Text(label, null, labelColor, labelSize, null, weight, null, 0L, null, null, 0L, 0, false, 1, 0,
                    null, null, composer, 199680, 3072, 122834)
            }
            Unit
        }
        14 -> {
            val size = (p1 as Dp).value
            val composer = p2 as Composer
            var changed = (p3 as Number).toInt()
            // Same change test as kind 2, applied to the Float value taken from the Dp.
            if ((changed and 6) == 0) {
                changed = changed or (if (composer.changed(size)) 4 else 2)
            }
            if ((changed and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val spec = arg0 as BubbleSpec
                // (changed shl 3) and 0x70 moves bits 1 to 3 into bits 4 to 6. For example, 18
                // shifts to 144 and masks to 16, while 20 shifts to 160 and masks to 32.
                BubbleViews.Bubble(spec.content, size, spec.style, spec.state, spec.onClick, spec.modifier, composer,
                    (changed shl 3) and 0x70)
            }
            Unit
        }
        15 -> {
            // The String receiver is cast only to check its type and is never read.
            p1 as String
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val sheet = arg0 as ConnectionSheet
                // SheetLambda with kind 12 and the connection sheet is wrapped by
                // rememberComposableLambda under a fixed key, and the result goes to
                // Surfaces.Provide.
                Surfaces.Provide(ComposableLambdas.rememberComposableLambda(1194676548, composer, SheetLambda(12, sheet)),
                    composer, 6)
            }
            Unit
        }
        16 -> {
            p1 as ColumnScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val empty = EmptyModifier.INSTANCE
                val sheetModifier = androidx.compose.foundation.layout.a_2.q(
                    androidx.compose.foundation.layout.a_2.o(
                        com.google.android.gms.internal.measurement.B1.E(
                            androidx.compose.foundation.layout.d_2.e(
                                UiUtils.tagged(empty, "taskDetail.offlineConnectionSheet"), 1.0f),
                            com.google.android.gms.internal.measurement.B1.x(composer), 14
                        ),
                        20f, 0.0f, 2
                    ),
                    0.0f, 12f, 0.0f, 16f, 5
                )
                val centered = Alignments.CenterHorizontally
                val sheet = arg0 as OfflineSheet
                // One column, centered horizontally, holds in order the illustration, a 24-unit
                // spacer and the instructions.
                val measurePolicy = ColumnLayout.columnMeasurePolicy(Arrangements.Top, centered, composer, 48)
                val hash = composer.compoundKeyHash
                val locals = composer.currentCompositionLocalMap
                val materialized = ComposedModifiers.materialize(composer, sheetModifier)
                val factory = NodeSetters.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, measurePolicy, NodeSetters.SetMeasurePolicy)
                Updater.set(composer, locals, NodeSetters.SetCompositionLocals)
                val setHash = NodeSetters.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != hash) {
                    androidx.lifecycle.d0_2.v(hash, composer, hash, setHash)
                }
                Updater.set(composer, materialized, NodeSetters.SetModifier)
                // The illustration and the instructions pass different numbers, 358 and 320, to
                // the same d_2.r call in their modifier chains.
                OfflineIllustrations.Illustration(
                    sheet, true,
                    androidx.compose.foundation.layout.a_2.e(
                        androidx.compose.foundation.layout.d_2.e(
                            androidx.compose.foundation.layout.d_2.r(empty, 0.0f, 358f, 1), 1.0f),
                        1.4435484f
                    ),
                    composer, 432
                )
                Spacers.Spacer(composer, androidx.compose.foundation.layout.d_2.g(empty, 24f))
                OfflineInstructions.Instructions(
                    sheet,
                    androidx.compose.foundation.layout.d_2.e(
                        androidx.compose.foundation.layout.d_2.r(empty, 0.0f, 320f, 1), 1.0f),
                    null, composer, 48, 4
                )
                composer.endNode()
            }
            Unit
        }
        17 -> {
            // Runs the slot content with flags 0 unless the skip test passes. The content must be
            // a ComposableLambdaImpl, or the cast fails.
            p1 as BarScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ((arg0 as ComposerBarSlots).content as ComposableLambdaImpl).invoke(composer, 0)
            }
            Unit
        }
        18 -> {
            p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Only the label is read from FooterItem, and it is passed together with false and
                // null.
                Footers.Footer(false, (arg0 as FooterItem).label, null, composer, 6, 4)
            }
            Unit
        }
        19 -> {
            val index = (p1 as Number).toInt()
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            // changed(index) sets 4 when the page index differs from the stored one, and then the
            // 18 mask decides the skip.
            if (((if ((changed and 6) == 0) changed or (if (composer.changed(index)) 4 else 2) else changed) and 0x13) == 18
                && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // pages is cast to a List and indexed directly, so index must lie in 0 until
                // pages.size or get throws IndexOutOfBoundsException. The element must also be a
                // PageItem.
                PageViews.PageContent(0, composer, (((arg0 as PageList).pages as List<*>)[index] as PageItem).content)
            }
            Unit
        }
        20 -> {
            p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            val state = arg0 as MutableValue
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The click action is remembered for each state object, compared with changed
                // (equality). It is rebuilt as ActionLambda(state, 8) only on first composition or
                // when the state differs.
                composer.startReplaceGroup(1904003683)
                val stateChanged = composer.changed(state)
                var remembered = composer.rememberedValue()
                if (stateChanged || remembered === ComposerKeys.Empty) {
                    remembered = ActionLambda(state, 8)
                    composer.updateRememberedValue(remembered)
                }
                val onClick = remembered as () -> Unit
                composer.endReplaceGroup()
                // The button shows AutomationListContents.loadMoreLabel as its content and invokes
                // the remembered action on click.
                Buttons.Button(onClick, androidx.compose.foundation.layout.d_2.e(EmptyModifier.INSTANCE, 1.0f), false, null,
                    null, null, AutomationListContents.loadMoreLabel, composer, 805306416, 508)
            }
            Unit
        }
        else -> {
            // This branch takes every kind outside 1 to 20, 0 included, so any such kind must come
            // with an AutomationHistory as arg0.
            p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            val history = arg0 as AutomationHistory
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Caches HistoryLambda(history, 2) until a different history instance arrives.
                // Unlike kind 20, the key is compared by identity, not equality.
                composer.startReplaceGroup(570196907)
                val historyChanged = composer.changedInstance(history)
                var remembered = composer.rememberedValue()
                if (historyChanged || remembered === ComposerKeys.Empty) {
                    remembered = HistoryLambda(history, 2)
                    composer.updateRememberedValue(remembered)
                }
                val onClick = remembered as () -> Unit
                composer.endReplaceGroup()
                // Same button call as kind 20, but with the automation.historyMore tag and
                // HistoryContents.moreLabel as content.
                Buttons.Button(
                    onClick,
                    androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.d_2.e(EmptyModifier.INSTANCE, 1.0f), "automation.historyMore"),
                    false, null, null, null, HistoryContents.moreLabel, composer, 805306416, 508
                )
            }
            Unit
        }
    }
}
