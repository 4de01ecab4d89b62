@file:JvmName("BlockRenderer")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import androidx.compose.foundation.layout.LayoutWeightElement
import app.common.BlockRendererBridge
import app.common.ToggleCallback
import app.diagnostics.LocalizedStrings
import app.ui.screens.ComposableBlock
import app.state.DetailsStateFactory
import app.ui.AppIcons
import app.ui.ClickableModifiers
import app.ui.FootnoteItemSuspend
import app.ui.FootnoteListRestart
import app.ui.IconName
import app.ui.ThemeLocals
import app.ui.ThemeSetup
import androidx.compose.ui.draw.clip
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

val LocalRawBlockRenderer = staticCompositionLocalOf(BlockRendererBridge(12))

val LocalDetailsBlockRenderer = staticCompositionLocalOf(BlockRendererBridge(13))

/**
 * Renders a centered HTML block by parsing the raw text once per distinct input, and falls back to
 * plain raw markdown when parsing yields null.
 */
@JvmName("renderRawBlock")
internal fun HtmlRawBlock(rawBlock: String, target: MarkdownCodeActionVisibility?, composer: Composer, changed: Int) {
    composer.startRestartGroup(191427463)
    // Bit 4 in the low pair means rawBlock differs from the last composition and bit 2 means it is
    // unchanged; bits 32/16 carry the same for target.
    var dirty = if ((changed and 6) == 0) (if (composer.changed(rawBlock)) 4 else 2) or changed else changed
    if ((changed and 48) == 0) {
        dirty = dirty or (if (composer.changed(target)) 32 else 16)
    }
    // Skips the whole body only when both parameters are known unchanged (low bits 18) and the
    // composer allows skipping.
    if ((dirty and 19) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composer.startDefaults()
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
        }
        composer.endDefaults()
        composer.startReplaceGroup(355435199)
        val rawBlockDirty = dirty and 14
        var remembered = composer.rememberedValue()
        // Re-parses only when rawBlock changed or nothing is cached yet, so an unchanged block
        // reuses the earlier parse result, including a cached null.
        if (rawBlockDirty == 4 || remembered === Composer.Empty) {
            // The input passes through zd.j.B0 before parsing, so the cache still keys on the
            // untransformed rawBlock.
            remembered = HtmlMarkdown.parseCenteredBlock(0, zd.j.B0(rawBlock))
            composer.updateRememberedValue(remembered)
        }
        val centered = remembered as CenteredHtmlBlock?
        composer.endReplaceGroup()
        composer.startReplaceGroup(355435296)
        if (centered == null) {
            // Not a recognised block: render the raw markdown instead.
            MarkdownUtils.RawMarkdownText(rawBlock, true, null, null, composer, rawBlockDirty or 48, 12)
            composer.endReplaceGroup()
            val endRestartGroup = composer.endRestartGroup()
            if (endRestartGroup != null) {
                // The fallback path registers its own restart lambda and returns early, so the
                // layout below is never entered for an unparsed block.
                endRestartGroup.d = HtmlBlockRestart(rawBlock, target, changed, 2)
                return
            }
            return
        }
        composer.endReplaceGroup()
        val fillModifier = androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f)
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materializeModifier = composer.materializeModifier(fillModifier)
        val factory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The composite key hash is rewritten only on first insertion or when it differs from the
        // stored value.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            androidx.lifecycle.d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        Updater<Nothing>(composer).set(materializeModifier, ComposeUiNode.SetModifier)
        // Shifting dirty left by 6 moves target's change bits into the slot MarkdownBlocks expects
        // for its fourth parameter (mask 0x1c00).
        MarkdownUtils.MarkdownBlocks(centered.content, null, false, target, null, null, null, composer, dirty shl 6 and 0x1c00 or 0x180, 114)
        composer.endNode()
    }
    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.d = HtmlBlockRestart(rawBlock, target, changed, 3)
    }
}

/**
 * Renders a collapsible details block whose open state survives recomposition and is keyed on
 * rawBlock, so new text resets it.
 */
@JvmName("renderDetailsBlock")
internal fun HtmlDetailsBlock(rawBlock: String, target: MarkdownCodeActionVisibility?, composer: Composer, changed: Int) {
    composer.startRestartGroup(356185776)
    var dirty = if ((changed and 6) == 0) (if (composer.changed(rawBlock)) 4 else 2) or changed else changed
    if ((changed and 48) == 0) {
        dirty = dirty or (if (composer.changed(target)) 32 else 16)
    }
    if ((dirty and 19) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composer.startDefaults()
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
        }
        composer.endDefaults()
        composer.startReplaceGroup(-1059943725)
        val rawBlockDirty = dirty and 14
        var remembered = composer.rememberedValue()
        val empty = Composer.Empty
        if (rawBlockDirty == 4 || remembered === empty) {
            // Parsing is cached like the centered block; a null result shows the raw markdown
            // instead of a collapsible.
            remembered = HtmlMarkdown.parseDetailsBlock(0, zd.j.B0(rawBlock))
            composer.updateRememberedValue(remembered)
        }
        val details = remembered as DetailsBlock?
        composer.endReplaceGroup()
        composer.startReplaceGroup(-1059943578)
        if (details == null) {
            // Not a recognised block: render the raw markdown instead.
            MarkdownUtils.RawMarkdownText(rawBlock, true, null, null, composer, rawBlockDirty or 48, 12)
            composer.endReplaceGroup()
            val endRestartGroup = composer.endRestartGroup()
            if (endRestartGroup != null) {
                endRestartGroup.d = HtmlBlockRestart(rawBlock, target, changed, 0)
                return
            }
            return
        }
        composer.endReplaceGroup()
        val inputs = arrayOf<Any>(rawBlock)
        composer.startReplaceGroup(-1059932731)
        val detailsChanged = composer.changed(details)
        var stateFactory = composer.rememberedValue()
        // The initial-open factory is rebuilt only when the parsed details object changes.
        if (detailsChanged || stateFactory === empty) {
            stateFactory = DetailsStateFactory(18, details)
            composer.updateRememberedValue(stateFactory)
        }
        val initOpen = stateFactory as Function0<Any?>
        composer.endReplaceGroup()
        // The inputs array holds rawBlock, so the saved open state is discarded whenever the raw
        // text changes.
        val isOpen = r1.c_2.G(inputs, null, initOpen, composer, 0, 6) as MutableState<Any?>
        // The arrow turns 90 degrees when open over a 180 ms tween and animates back to 0 when
        // closed.
        val arrowRotation = i0.f_2.b(if (isOpen.value as Boolean) 90.0f else 0.0f, tween<Float>(180, 0, FastOutSlowInEasing),
            "detailsArrow", composer, 3120, 20)
        var summary: String? = details.summary
        // A blank or missing summary is treated the same and replaced by a localized default label
        // below.
        if (summary == null || zd.j.w0(summary)) {
            summary = null
        }
        composer.startReplaceGroup(-1059925118)
        if (summary == null) {
            summary = LocalizedStrings.getString(2131886849, arrayOf<Any>(), composer)
        }
        composer.endReplaceGroup()
        val companion = Modifier
        val fillModifier = androidx.compose.foundation.layout.d_2.e(companion, 1.0f)
        val spacing = 8f
        // Dark themes get a translucent white tint at 5% alpha; light themes use a fixed opaque
        // color.
        val container = androidx.compose.foundation.a_2.b(fillModifier.clip(RoundedCornerShape((spacing).dp)),
            if (ThemeSetup.isDarkTheme(composer)) Color.White.copy(alpha = 0.05f) else Color(4294440951L), RectangleShape)
        val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materializeModifier = composer.materializeModifier(container)
        val factory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<Nothing>(composer).set(columnPolicy, setMeasurePolicy)
        val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
        Updater<Nothing>(composer).set(localMap, setLocalMap)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            androidx.lifecycle.d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater<Nothing>(composer).set(materializeModifier, setModifier)
        val headerWidth = androidx.compose.foundation.layout.d_2.e(companion, 1.0f)
        composer.startReplaceGroup(-1760728098)
        // The toggle callback is rebuilt only when the isOpen state object itself changes, not
        // when its value flips.
        val openChanged = composer.changed(isOpen)
        var toggle = composer.rememberedValue()
        if (openChanged || toggle === empty) {
            toggle = ToggleCallback(isOpen, 23)
            composer.updateRememberedValue(toggle)
        }
        val onToggle = toggle as Function0<Any?>
        composer.endReplaceGroup()
        // The whole header row is clickable with 0.5 alpha feedback and 12 by 10 padding.
        val headerModifier = androidx.compose.foundation.layout.a_2.n(ClickableModifiers.clickableWithAlpha(headerWidth, 0.5f, onToggle), 12f, 10f)
        val centerVertically = Alignment.CenterVertically
        val rowPolicy = rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
        val rowKeyHash = composer.compoundKeyHash
        val rowLocalMap = composer.currentCompositionLocalMap
        val rowModifier = composer.materializeModifier(headerModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Updater<Nothing>(composer).set(rowPolicy, setMeasurePolicy)
        Updater<Nothing>(composer).set(rowLocalMap, setLocalMap)
        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
            androidx.lifecycle.d0_2.v(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
        }
        Updater<Nothing>(composer).set(rowModifier, setModifier)
        AppIcons.Icon(IconName.ArrowRightSLine, app.sellerel.H_2.F(16), ThemeLocals.getThemeLocals(composer).iconTint,
            T8.P6.L(companion, (arrowRotation.getValue() as Number).toFloat()), composer, 54, 0)
        val textColor = ThemeLocals.getThemeLocals(composer).textColor
        val fontSize = app.sellerel.H_2.K(15.0f, 4294967296L)
        val lineHeight = app.sellerel.H_2.K(22.0f, 4294967296L)
        val fontWeight = FontWeight.Medium
        K0.V0_2.b(summary, androidx.compose.foundation.layout.a_2.q(companion, spacing, 0.0f, 0.0f, 0.0f, 14), textColor, fontSize, null, fontWeight, null,
            0L, null, null, lineHeight, 0, false, 0, 0, null, null, composer, 199728, 6, 130000)
        composer.endNode()
        // Opening fades and expands together; closing fades and shrinks, with shorter fade timings
        // than size timings.
        androidx.compose.animation.b_2.e(isOpen.value as Boolean, null,
            fadeIn(tween<Float>(160, 0, FastOutSlowInEasing)).a(h0.M_2.b(tween<Float>(180, 0, FastOutSlowInEasing), 14)),
            fadeOut(tween<Float>(120, 0, FastOutSlowInEasing)).a(h0.M_2.h(tween<Float>(160, 0, FastOutSlowInEasing), 14)), null,
            rememberComposableLambda(-1679499614, true, ComposableBlock(details, 13, target)), composer, 1600518, 18)
        composer.endNode()
    }
    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.d = HtmlBlockRestart(rawBlock, target, changed, 1)
    }
}

/**
 * Draws footnotes in a bordered card with a leading accent stripe and one keyed row per footnote.
 */
@JvmName("renderFootnoteList")
internal fun FootnoteList(footnotes: List<Footnote>?, jumpTarget: MutableState<Any?>, scrollConsumer: FootnoteJumpSuspend, composer: Composer, changed: Int) {
    composer.startRestartGroup(-406441198)
    // footnotes is always compared by identity here, regardless of the incoming changed bits.
    val withFootnotes = changed or (if (composer.changedInstance(footnotes)) 4 else 2)
    val dirty = (if ((changed and 48) == 0) withFootnotes or (if (composer.changed(jumpTarget)) 32 else 16) else withFootnotes) or
        (if (composer.changedInstance(scrollConsumer)) 256 else 128)
    if ((dirty and 147) == 146 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val strokeColor = Color(if (ThemeSetup.isDarkTheme(composer)) 4287280376L else 4278216396L)
        val companion = Modifier
        val fillModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.d_2.e(companion, 1.0f),
            IntrinsicSize.Min)
        val radius = 8f
        val clipped = fillModifier.clip(RoundedCornerShape((radius).dp))
        val background = if (ThemeSetup.isDarkTheme(composer)) Color.White.copy(alpha = 0.06f) else Color(4294309365L)
        val rectangle = RectangleShape
        val borderedModifier = androidx.compose.foundation.a_2.b(clipped, background, rectangle)
        val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val rowModifier = composer.materializeModifier(borderedModifier)
        val factory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<Nothing>(composer).set(rowPolicy, setMeasurePolicy)
        val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
        Updater<Nothing>(composer).set(localMap, setLocalMap)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            androidx.lifecycle.d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater<Nothing>(composer).set(rowModifier, setModifier)
        // Accent stripe on the leading edge.
        Box(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.b(androidx.compose.foundation.layout.d_2.p(companion,
            2f), 1.0f), strokeColor, rectangle), composer, 0)
        // Constant weight check kept from the inlined weight modifier; 1.0 always passes.
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        val columnModifier = androidx.compose.foundation.layout.a_2.m(LayoutWeightElement(1.0f, true), 12f)
        val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy((radius).dp), Alignment.Start, composer, 6)
        val columnKeyHash = composer.compoundKeyHash
        val columnLocalMap = composer.currentCompositionLocalMap
        val materializedColumn = composer.materializeModifier(columnModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Updater<Nothing>(composer).set(columnPolicy, setMeasurePolicy)
        Updater<Nothing>(composer).set(columnLocalMap, setLocalMap)
        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
            androidx.lifecycle.d0_2.v(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
        }
        // Starts iteration over footnotes after applying the column modifier.
        val it = androidx.lifecycle.d0_2.r(composer, materializedColumn, setModifier, 494669987, footnotes)
        while (it.hasNext()) {
            val footnote = it.next() as Footnote
            // Each row is keyed by footnote id so per-item remembered state follows the footnote
            // when the list reorders.
            composer.startMovableGroup(444205358, footnote.id)
            // Shifting by 3 maps jumpTarget and scrollConsumer bits onto FootnoteItem's third and
            // fourth parameter slots (mask 0x1f80).
            FootnoteItem(footnote, strokeColor, jumpTarget, scrollConsumer, composer, dirty shl 3 and 0x1f80)
            composer.endReplaceGroup()
        }
        A1.a0_2.w(composer, false, true, true)
    }
    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.d = FootnoteListRestart(footnotes, jumpTarget, scrollConsumer, changed, 11)
    }
}

/**
 * One footnote row that can scroll itself into view and flash a highlight when jumpTarget changes.
 */
private fun FootnoteItem(footnote: Footnote, mutedColor: Long, jumpTarget: MutableState<Any?>, scrollConsumer: FootnoteJumpSuspend, composer: Composer, changed: Int) {
    composer.startRestartGroup(1341798815)
    var dirty = if ((changed and 6) == 0) (if (composer.changed(footnote)) 4 else 2) or changed else changed
    if ((changed and 48) == 0) dirty = dirty or (if (composer.changed(mutedColor)) 32 else 16)
    if ((changed and 384) == 0) dirty = dirty or (if (composer.changed(jumpTarget)) 256 else 128)
    if ((changed and 3072) == 0) dirty = dirty or (if (composer.changedInstance(scrollConsumer)) 2048 else 1024)

    // Mask 1171 covers all four parameters; 1170 means each is marked unchanged.
    if ((dirty and 1171) == 1170 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composer.startReplaceGroup(-291317445)
        var rememberedValue = composer.rememberedValue()
        val empty = Composer.Empty
        if (rememberedValue === empty) {
            rememberedValue = w0.b_2()
            composer.updateRememberedValue(rememberedValue)
        }
        // This requester is remembered once per row and is attached to the row modifier so the
        // jump effect can bring it into view.
        val scrollOffsets = rememberedValue as w0.b_2

        var rememberedValue2 = i.p_2.h(-291315496, composer, false)
        if (rememberedValue2 === empty) {
            rememberedValue2 = mutableStateOf(false)
            composer.updateRememberedValue(rememberedValue2)
        }
        val isHighlighted = rememberedValue2 as MutableState<Any?>

        var rememberedValue3 = i.p_2.h(-291313761, composer, false)
        if (rememberedValue3 === empty) {
            rememberedValue3 = mutableStateOf(IntSize(0L))
            composer.updateRememberedValue(rememberedValue3)
        }
        val itemSize = rememberedValue3 as MutableState<Any?>
        composer.endReplaceGroup()

        val density = composer.consume(LocalDensity) as Density

        val highlight = i0.f_2.b(if (isHighlighted.value as Boolean) 1.0f else 0.0f, tween<Float>(240, 0, FastOutSlowInEasing),
            "footnoteHighlight", composer, 3120, 20)

        val jumpKey = jumpTarget.value
        composer.startReplaceGroup(-291301883)
        // The jump effect is rebuilt if the footnote, jumpTarget, consumer, density or requester
        // changed, so it never captures stale values.
        val invalid = ((dirty and 14) == 4) or ((dirty and 896) == 256) or composer.changedInstance(scrollConsumer) or
            composer.changed(density) or composer.changedInstance(scrollOffsets)
        var jump = composer.rememberedValue()
        if (invalid || jump === empty) {
            jump = FootnoteJump(jumpTarget, footnote, scrollConsumer, scrollOffsets, density, itemSize, isHighlighted, null)
            composer.updateRememberedValue(jump)
        }
        val jumpEffect = jump as Function2<Any?, Any?, Any?>
        composer.endReplaceGroup()
        // The effect is keyed on jumpTarget's current value, so it restarts each time a new jump
        // is requested.
        LaunchedEffect(jumpKey, jumpEffect, composer, 0)

        val companion = Modifier
        val fillModifier = androidx.compose.foundation.layout.d_2.e(companion, 1.0f)
        composer.startReplaceGroup(-291239866)
        var sizeListener = composer.rememberedValue()
        if (sizeListener === empty) {
            // Records the row's measured size into itemSize, which the jump effect reads.
            sizeListener = AnchorPortal(itemSize, 2)
            composer.updateRememberedValue(sizeListener)
        }
        val onSizeChanged = sizeListener as Function1<Any?, Any?>
        composer.endReplaceGroup()
        val anchoredModifier = androidx.compose.foundation.relocation.a_2.a(androidx.compose.ui.layout.a_2.e(fillModifier, onSizeChanged), scrollOffsets)
        val inset = 4f
        // Highlight alpha peaks at 16% of mutedColor when fully animated in, and the row gets 4 by
        // 2 padding.
        val itemModifier = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.a_2.b(anchoredModifier.clip(
            RoundedCornerShape((inset).dp)), mutedColor.copy(alpha = (highlight.getValue() as Number).toFloat() * 0.16f), RectangleShape), inset, 2f)
        val centerVertically = Alignment.Top
        val rowPolicy = rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materializeModifier = composer.materializeModifier(itemModifier)
        val factory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Updater<Nothing>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            androidx.lifecycle.d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        Updater<Nothing>(composer).set(materializeModifier, ComposeUiNode.SetModifier)
        val label = footnote.index.toString()
        val labelSize = app.sellerel.H_2.F(12)
        val labelLineHeight = app.sellerel.H_2.F(16)
        val labelWeight = FontWeight.SemiBold
        K0.V0_2.b(label, androidx.compose.foundation.layout.d_2.p(companion, 20f), mutedColor, labelSize, null, labelWeight, null, 0L, null, null, labelLineHeight, 0,
            false, 0, 0, null, null, composer, dirty shl 3 and 0x380 or 0x30c30, 6, 130000)
        val text = footnote.text
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        MarkdownUtils.MarkdownInlineText(text, LayoutWeightElement(1.0f, true), false, false, null, composer, 0, 28)
        composer.endNode()
    }
    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.d = FootnoteItemSuspend(footnote, mutedColor, jumpTarget, scrollConsumer, changed, 1)
    }
}
