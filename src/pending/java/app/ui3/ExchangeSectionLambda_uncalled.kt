// Kind 0 of ExchangeSectionLambda (app/ui3/ExchangeSectionLambda.kt): a panel with its container, scrim and content
// layers, which no file constructs (the one constructor call, in app/chat/ChatScaffoldContent.java, passes kind 1's
// section, flags, modifier, style, extras, entries state and handler); its constructor and branch are moved here line
// for line, out of the build (listed in repeats.txt).
package app.ui3

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.background
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import app.foundation.BoxLayout
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.State
import app.screens.PanelContent
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.materialize
import app.chat.FootnoteDocument
import app.chat.ExchangeSectionView
import app.chat.SectionContent
import app.chat.SectionFlags
import app.chat.TextBoundsOffsetModifier
import app.chat.MarkdownSegmentation
import androidx.compose.runtime.MutableState

class ExchangeSectionLambdaUncalled : Function2<Composer, Int, Unit> {
    val kind: Int
    val first: Any?
    val second: Any?
    val enabled: Boolean
    val selected: Boolean
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val expanded: Boolean

    /**
     * Kind 0: openState must hold a Boolean, since its value is cast when the container z-index is
     * chosen.
     */
    constructor(
        colors: PanelColors,
        container: Function4<*, *, *, *, *>,
        enabled: Boolean,
        selected: Boolean,
        onDismiss: Function0<*>,
        content: ComposableLambda,
        openState: State<Any?>,
        header: ComposableLambda,
        expanded: Boolean
    ) {
        kind = 0
        val defaultContent = PanelSlots.defaultContent
        first = colors
        second = container
        this.enabled = enabled
        this.selected = selected
        third = onDismiss
        fourth = content
        fifth = openState
        sixth = header
        this.expanded = expanded
    }

    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val colors = first as PanelColors
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val base = Modifier
                    val fill = base.fillMaxSize(1.0f)
                    val background = colors.background
                    val shape = RectangleShape
                    val panelModifier = fill.background(background, shape)
                    val container = second as Function4<Any?, Any?, Composer, Int, Any?>
                    val onDismiss = third as Function0<*>
                    val content = fourth as ComposableLambda
                    val openState = fifth as State<Any?>
                    val header = sixth as ComposableLambda
                    val defaultContent = PanelSlots.defaultContent
                    val policy = BoxLayout.measurePolicy(Alignment.TopStart, false)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(panelModifier)
                    val factory = ComposeUiNode.Constructor
                    // The outer box node holds the container, the scrim and the content layer as
                    // children. It stays open until the end(true) at the end of this branch.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    val containerBase = base.fillMaxSize(1.0f)
                    val isEnabled = enabled
                    // The container is raised above the content layer while enabled and selected or open.
                    container.invoke(
                        containerBase.zIndex(if (isEnabled && (selected || openState.value as Boolean)) 2.0f else 0.0f
                        ),
                        composableLambda(
                            composer,
                            -542960262,
                            true,
                            PanelContent(header, isEnabled, expanded, onDismiss, colors, openState)
                        ),
                        composer,
                        48
                    )
                    // The scrim has no zIndex, so it shares 0 with an unraised container and,
                    // being placed later, covers it. A container raised to 2 sits above both the
                    // scrim and the content layer at 1.
                    val scrimBase = base.fillMaxSize(1.0f)
                    composer.startReplaceGroup(-285079399)
                    // The scrim and the content layer use the same three keys and differ only in
                    // the last PanelLayerBlock argument. Both are rebuilt together when isEnabled,
                    // onDismiss or colors changes.
                    val scrimChanged = composer.changed(isEnabled) or
                        composer.changed(onDismiss) or
                        composer.changed(colors)
                    var scrimLayer = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (scrimChanged || scrimLayer === empty) {
                        scrimLayer = PanelLayerBlock(isEnabled, onDismiss, colors, 0)
                        composer.updateRememberedValue(scrimLayer)
                    }
                    val scrimBlock = scrimLayer as Function1<*, *>
                    composer.endReplaceGroup()
                    BoxLayout.box(
                        scrimBase.graphicsLayer(scrimBlock as androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit)
                            .background(colors.scrim, shape),
                        composer,
                        0
                    )
                    // zIndex 1 puts the content layer above the scrim and an unraised container,
                    // but below a raised one.
                    val layerBase = base.fillMaxSize(1.0f).zIndex(1.0f)
                    composer.startReplaceGroup(-285072382)
                    val layerChanged = composer.changed(isEnabled) or
                        composer.changed(onDismiss) or
                        composer.changed(colors)
                    var contentLayer = composer.rememberedValue()
                    if (layerChanged || contentLayer === empty) {
                        contentLayer = PanelLayerBlock(isEnabled, onDismiss, colors, 1)
                        composer.updateRememberedValue(contentLayer)
                    }
                    val layerBlock = contentLayer as Function1<*, *>
                    composer.endReplaceGroup()
                    val layerModifier = layerBase.graphicsLayer(layerBlock as androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit)
                        .background(colors.background, shape)
                    val elevation = PanelDefaults.elevation
                    // pointerInput is keyed on Unit, so the blockTouches handler starts once and
                    // is not restarted on recomposition.
                    content.invoke(
                        layerModifier.pointerInput(Unit, PanelGestures.blockTouches),
                        composer,
                        0
                    )
                    // Closes the outer box node opened above.
                    composer.endNode()
                }
            }

        }
    }
}

// The rest of the file (its kind 1, whose one construction is in a Java content lambda that no file builds), moved
// line for line.
/**
 * Composable content; [kind] 0 draws a panel with its container, scrim and content
 * layers, any other kind draws an exchange section.
 */
class ExchangeSectionLambda : Function2<Composer, Int, Unit> {
    /**
     * The constructor fixes which slot holds what. entriesState goes to sixth and handler to
     * fifth, opposite to parameter order, and branch 1 reads them that way.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val enabled: Boolean
    /**
     * enabled and selected set the container z-index in kind 0 and the section flags in kind 1.
     */
    val selected: Boolean
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val expanded: Boolean

    /**
     * Kind 1: an empty entries list in section yields no content lambda.
     */
    internal constructor(
        section: FootnoteDocument,
        enabled: Boolean,
        selected: Boolean,
        modifier: Modifier,
        expanded: Boolean,
        style: MarkdownSegmentation,
        extras: Map<*, *>,
        entriesState: MutableState<Any?>,
        handler: TextBoundsOffsetModifier
    ) {
        kind = 1
        first = section
        this.enabled = enabled
        this.selected = selected
        second = modifier
        this.expanded = expanded
        third = style
        fourth = extras
        sixth = entriesState
        fifth = handler
    }

    /**
     * Each branch skips when the low two bits of changed equal 2 and the composer is skipping.
     */
    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            else -> {
                val section = first as FootnoteDocument
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = section.bodyMarkdown
                    val pattern = ExchangeSectionView.pattern
                    val active: Boolean
                    // Both SectionFlags values come from enabled && selected, so they are always
                    // equal.
                    if (enabled && selected) {
                        active = true
                    } else {
                        active = false
                    }
                    val flags = SectionFlags(active, active)
                    val allEntries = section.footnotes
                    val isEmpty = allEntries.isEmpty()
                    var content: ComposableLambda? = null
                    // An empty list maps to null, so render receives null content and no lambda is
                    // remembered. The replace group still opens and closes so later slots keep
                    // their positions.
                    val entries = if (isEmpty) null else allEntries
                    composer.startReplaceGroup(1576193179)
                    if (entries != null) {
                        val entriesState = sixth as MutableState<Any?>
                        val handler = fifth as TextBoundsOffsetModifier
                        content = composableLambda(
                            composer,
                            -1592101112,
                            true,
                            SectionContent(entries, entriesState, handler, 2)
                        )
                    }
                    composer.endReplaceGroup()
                    val modifier = second as Modifier
                    val style = third as MarkdownSegmentation
                    val extras = fourth as Map<*, *>
                    ExchangeSectionView.render(title, modifier, expanded, flags, content, style, extras, composer, 0, 0)
                }
            }
        }
    }
}
