package app.ui3

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.background
import androidx.compose.ui.graphics.graphicsLayer

import app.chat.FootnoteDocument
import app.chat.ExchangeSectionView
import app.chat.SectionContent
import app.chat.SectionFlags
import app.chat.TextBoundsOffsetModifier
import app.chat.MarkdownSegmentation
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.materialize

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
