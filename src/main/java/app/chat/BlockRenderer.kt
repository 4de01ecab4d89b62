/*
 * Renders HTML-style markdown blocks and footnote lists in Compose. The centered-div and details
 * blocks parse their raw text once per rawBlock value. When the parse returns null they fall back
 * to raw markdown text. The details block keeps a saveable open flag, which drives both the
 * arrow's rotation and the animated visibility of its body. The footnote list draws an accent
 * stripe beside one row per footnote, keyed by id. Each row reads jumpTarget and relaunches
 * FootnoteJumpSuspend with its own bring-into-view requester, its measured size and its highlight
 * flag; the flag fades the row's tinted background in and out.
 */
@file:JvmName("BlockRenderer")
package app.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import app.ui.isDarkTheme
import app.ui.pressAlpha

/** The footnotes of the markdown being shown, by id (ChatScaffoldContent provides them). */
internal val LocalRawBlockRenderer = staticCompositionLocalOf<Map<String, Footnote>> { emptyMap() }

/** Opens the footnote a reference in the text points at (ChatScaffoldContent provides it). */
val LocalDetailsBlockRenderer = staticCompositionLocalOf<(Any?) -> Unit> { {} }

/**
 * Renders a centered-div block: the parsed body goes through MarkdownBlocks inside a full-width
 * Box centered horizontally, and target is passed down unchanged.
 */
@Composable
@JvmName("renderRawBlock")
internal fun HtmlRawBlock(rawBlock: String, target: MarkdownCodeActionVisibility?) {
        // Keyed on rawBlock, so parsing reruns only when the block text changes, not on every
        // recomposition.
        val centered = remember(rawBlock) {
            // The input passes through lines() before parsing, so the cache still keys on the
            // untransformed rawBlock.
            HtmlMarkdown.parseCenteredDiv(0, rawBlock.lines())
        }
        if (centered == null) {
            // Not a recognised block: render the raw markdown instead.
            MarkdownUtils.RawMarkdownText(rawBlock, true)
            // Returning here keeps the centered Box from being emitted for a block that did not
            // parse.
            return
        }
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            MarkdownUtils.MarkdownBlocks(centered.body, target)
        }
}

/**
 * Renders a collapsible details block: a tappable summary header with a rotating arrow, and the
 * parsed body shown below it only while open.
 */
@Composable
@JvmName("renderDetailsBlock")
internal fun HtmlDetailsBlock(rawBlock: String, target: MarkdownCodeActionVisibility?) {
        val details = remember(rawBlock) {
            HtmlMarkdown.parseDetailsBlock(0, rawBlock.lines())
        }
        if (details == null) {
            // Not a recognised block: render the raw markdown instead.
            MarkdownUtils.RawMarkdownText(rawBlock, true)
            return
        }
        // Starts from the parsed open flag, survives state saving, and resets to the parsed
        // default when rawBlock changes, because rawBlock is the key.
        val isOpen = rememberSaveable(rawBlock) { mutableStateOf(details.open) }
        // Goes from 0 to 90 degrees over 180 ms when opened, turning the right-pointing arrow
        // glyph to point down.
        val arrowRotation by animateFloatAsState(if (isOpen.value) 90.0f else 0.0f, tween(180, 0, FastOutSlowInEasing),
            label = "detailsArrow")
        var summary: String? = details.summary
        // A blank summary such as "  " is treated like a missing one, so the header never shows
        // empty text.
        if (summary == null || summary.isBlank()) {
            summary = null
        }
        if (summary == null) {
            // Falls back to the localized string with this resource id.
            summary = LocalizedStrings.getLocalizedString(2131886849)
        }
        // One value serves as both the corner radius and the gap between the arrow and the summary
        // text.
        val spacing = 8f
        val container = Modifier.fillMaxWidth().clip(RoundedCornerShape((spacing).dp))
            .background(if (isDarkTheme()) Color.White.copy(alpha = 0.05f) else Color(4294440951L))
        Column(container) {
        // The press handler flips isOpen. Because the padding comes after pressAlpha in the chain,
        // the padded area is part of the pressable header.
        val headerModifier = Modifier.fillMaxWidth().pressAlpha(0.5f, true) { isOpen.value = !isOpen.value }
            .padding(horizontal = 12.dp, vertical = 10.dp)
        Row(headerModifier, verticalAlignment = Alignment.CenterVertically) {
            drawGlyph(IconGlyph.ArrowRightSLine, 16.sp, getThemeLocals().textSecondary, Modifier.rotate(arrowRotation))
            Text(summary, Modifier.padding(start = spacing.dp), color = getThemeLocals().textColor, fontSize = 15.sp,
                fontWeight = FontWeight.Medium, lineHeight = 22.sp)
        }
        // Opening fades in over 160 ms while expanding over 180 ms. Closing fades out over 120 ms
        // while shrinking over 160 ms, so the content is mostly transparent before it collapses.
        AnimatedVisibility(isOpen.value,
            enter = fadeIn(tween(160, 0, FastOutSlowInEasing)) + expandVertically(tween(180, 0, FastOutSlowInEasing)),
            exit = fadeOut(tween(120, 0, FastOutSlowInEasing)) + shrinkVertically(tween(160, 0, FastOutSlowInEasing))) {
            Box(Modifier.padding(start = 12.dp, end = 12.dp, bottom = 10.dp)) {
                MarkdownUtils.MarkdownBlocks(details.body, target)
            }
        }
        }
}

/**
 * Draws the footnotes as one rounded card with a coloured stripe on its leading edge and a
 * vertically spaced column of rows.
 */
@Composable
@JvmName("renderFootnoteList")
internal fun FootnoteList(footnotes: List<Footnote>?, jumpTarget: MutableState<Any?>, scrollConsumer: TextBoundsOffsetModifier) {
        val strokeColor = Color(if (isDarkTheme()) 4287280376L else 4278216396L)
        val radius = 8f
        val background = if (isDarkTheme()) Color.White.copy(alpha = 0.06f) else Color(4294309365L)
        // IntrinsicSize.Min gives the Row a definite height, so the stripe's fillMaxHeight
        // stretches to match the column's height.
        Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min).clip(RoundedCornerShape((radius).dp)).background(background)) {
        // Accent stripe on the leading edge.
        Box(Modifier.width(2.dp).fillMaxHeight().background(strokeColor))
        // The column takes all width left after the 2 dp stripe and reuses the 8 dp radius value
        // as the gap between rows.
        Column(Modifier.weight(1.0f).padding(12.dp), verticalArrangement = Arrangement.spacedBy((radius).dp)) {
        // A null list is treated as empty, which still draws the card background and stripe with
        // no rows.
        for (footnote in footnotes.orEmpty()) {
            // Keying by id keeps each row's remembered requester, size and highlight attached to
            // its footnote when the list is reordered.
            androidx.compose.runtime.key(footnote.id) {
                FootnoteItem(footnote, strokeColor, jumpTarget, scrollConsumer)
            }
        }
        }
        }
}

// The footnote list as a chunk's content calls it (ConversationSectionContent), with
// the list's StateHolder where the scroll consumer goes; the rows bring themselves into view
// through a consumer remembered here (a guess: nothing of the holder is read).
@Composable
@JvmName("renderFootnoteList")
internal fun FootnoteList(footnotes: List<Footnote>?, jumpTarget: MutableState<Any?>, viewModel: StateHolder) {
        // A different holder instance yields a new consumer. Since scrollConsumer is a key of each
        // row's LaunchedEffect, that restarts the rows' jump effects.
        val scrollConsumer = remember(viewModel) { TextBoundsOffsetModifier() }
        FootnoteList(footnotes, jumpTarget, scrollConsumer)
}

/**
 * One footnote row that can scroll itself into view and flash a highlight when jumpTarget changes.
 */
// Its restart group recomposes through the frame,
// app.ui.PreviewLambda's default selector, which calls renderFootnoteItem again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
@JvmName("renderFootnoteItem")
internal fun FootnoteItem(footnote: Footnote, mutedColor: Color, jumpTarget: MutableState<Any?>, scrollConsumer: TextBoundsOffsetModifier) {
        // The color is passed as its packed value converted to Long, and the row body is composed
        // inside the group.
        app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d42, 0,
                app.ui.PreviewLambda(footnote, mutedColor.value.toLong(), jumpTarget, scrollConsumer, 0, 1)) {
                FootnoteItemBody(footnote, mutedColor, jumpTarget, scrollConsumer)
        }
}

/**
 * Lays out one footnote row: its number in a fixed-width column, then its markdown text, over a
 * background tinted by the highlight animation.
 */
@Composable
private fun FootnoteItemBody(footnote: Footnote, mutedColor: Color, jumpTarget: MutableState<Any?>, scrollConsumer: TextBoundsOffsetModifier) {
        val scrollOffsets = remember { BringIntoViewRequester() }
        val isHighlighted = remember { mutableStateOf(false) }
        // Starts at 0×0 and is updated by onSizeChanged after each measure, so the jump routine
        // sees a zero size until the first layout.
        val itemSize = remember { mutableStateOf(IntSize(0, 0)) }
        val density = LocalDensity.current
        // Animates between 0 and 1 over 240 ms. The background alpha is highlight × 0.16, so it
        // peaks at 16% of mutedColor.
        val highlight by animateFloatAsState(if (isHighlighted.value) 1.0f else 0.0f, tween(240, 0, FastOutSlowInEasing),
            label = "footnoteHighlight")
        // Reading the state value here subscribes this body to jumps, and using it as an effect
        // key cancels and relaunches the effect on every change.
        val jumpKey = jumpTarget.value
        LaunchedEffect(jumpKey, footnote, scrollConsumer, density, scrollOffsets) {
            @Suppress("UNCHECKED_CAST")
            FootnoteJumpSuspend(jumpTarget as MutableState<String?>, footnote, scrollConsumer, scrollOffsets, density, itemSize, isHighlighted)(this)
        }
        val inset = 4f
        // onSizeChanged and the requester come before clip and padding, so they see the full row
        // bounds. The tint sits inside the rounded clip.
        val itemModifier = Modifier.fillMaxWidth()
            .onSizeChanged { itemSize.value = it }
            .bringIntoViewRequester(scrollOffsets)
            .clip(RoundedCornerShape((inset).dp))
            .background(mutedColor.copy(alpha = highlight * 0.16f))
            .padding(horizontal = inset.dp, vertical = 2.dp)
        Row(itemModifier, verticalAlignment = Alignment.Top) {
        val label = footnote.number.toString()
        // The fixed 20 dp width keeps the markdown text of every row starting at the same x.
        Text(label, Modifier.width(20.dp), color = mutedColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = 16.sp)
        val text = footnote.markdown
        MarkdownUtils.MarkdownInlineText(text, Modifier.weight(1.0f))
        }
}
