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

val LocalRawBlockRenderer = O0.c1_2(BlockRendererBridge(12))

val LocalDetailsBlockRenderer = O0.c1_2(BlockRendererBridge(13))

/**
 * Renders a centered HTML block by parsing the raw text once per distinct input, and falls back to
 * plain raw markdown when parsing yields null.
 */
internal fun HtmlRawBlock(rawBlock: String, target: MarkdownCodeActionVisibility?, composer: O0.p_2, changed: Int) {
    composer.g0(191427463)
    // Bit 4 in the low pair means rawBlock differs from the last composition and bit 2 means it is
    // unchanged; bits 32/16 carry the same for target.
    var dirty = if ((changed and 6) == 0) (if (composer.g(rawBlock)) 4 else 2) or changed else changed
    if ((changed and 48) == 0) {
        dirty = dirty or (if (composer.g(target)) 32 else 16)
    }
    // Skips the whole body only when both parameters are known unchanged (low bits 18) and the
    // composer allows skipping.
    if ((dirty and 19) == 18 && composer.E()) {
        composer.Y()
    } else {
        composer.a0()
        if ((changed and 1) != 0 && !composer.C()) {
            composer.Y()
        }
        composer.r()
        composer.e0(355435199)
        val rawBlockDirty = dirty and 14
        var remembered = composer.Q()
        // Re-parses only when rawBlock changed or nothing is cached yet, so an unchanged block
        // reuses the earlier parse result, including a cached null.
        if (rawBlockDirty == 4 || remembered === O0.k_2.a) {
            // The input passes through zd.j.B0 before parsing, so the cache still keys on the
            // untransformed rawBlock.
            remembered = HtmlMarkdown.parseCenteredBlock(0, zd.j.B0(rawBlock))
            composer.p0(remembered)
        }
        val centered = remembered as CenteredHtmlBlock?
        composer.q(false)
        composer.e0(355435296)
        if (centered == null) {
            // Not a recognised block: render the raw markdown instead.
            MarkdownUtils.RawMarkdownText(rawBlock, true, null, null, composer, rawBlockDirty or 48, 12)
            composer.q(false)
            val endRestartGroup = composer.w()
            if (endRestartGroup != null) {
                // The fallback path registers its own restart lambda and returns early, so the
                // layout below is never entered for an unparsed block.
                endRestartGroup.d = HtmlBlockRestart(rawBlock, target, changed, 2)
                return
            }
            return
        }
        composer.q(false)
        val fillModifier = androidx.compose.foundation.layout.d_2.e(a1.o_2.a, 1.0f)
        val measurePolicy = r0.o_2.d(a1.c_2.e, false)
        val compositeKeyHash = composer.P
        val localMap = composer.m()
        val materializeModifier = a1.a_2.c(composer, fillModifier)
        val factory = z1.j.b
        composer.i0()
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.s0()
        }
        O0.b_2.H(composer, measurePolicy, z1.j.f)
        O0.b_2.H(composer, localMap, z1.j.e)
        val setCompositeKeyHash = z1.j.g
        // The composite key hash is rewritten only on first insertion or when it differs from the
        // stored value.
        if (composer.O || composer.Q() != compositeKeyHash) {
            androidx.lifecycle.d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        O0.b_2.H(composer, materializeModifier, z1.j.d)
        // Shifting dirty left by 6 moves target's change bits into the slot MarkdownBlocks expects
        // for its fourth parameter (mask 0x1c00).
        MarkdownUtils.MarkdownBlocks(centered.content, null, false, target, null, null, null, composer, dirty shl 6 and 0x1c00 or 0x180, 114)
        composer.q(true)
    }
    val endRestartGroup = composer.w()
    if (endRestartGroup != null) {
        endRestartGroup.d = HtmlBlockRestart(rawBlock, target, changed, 3)
    }
}

/**
 * Renders a collapsible details block whose open state survives recomposition and is keyed on
 * rawBlock, so new text resets it.
 */
internal fun HtmlDetailsBlock(rawBlock: String, target: MarkdownCodeActionVisibility?, composer: O0.p_2, changed: Int) {
    composer.g0(356185776)
    var dirty = if ((changed and 6) == 0) (if (composer.g(rawBlock)) 4 else 2) or changed else changed
    if ((changed and 48) == 0) {
        dirty = dirty or (if (composer.g(target)) 32 else 16)
    }
    if ((dirty and 19) == 18 && composer.E()) {
        composer.Y()
    } else {
        composer.a0()
        if ((changed and 1) != 0 && !composer.C()) {
            composer.Y()
        }
        composer.r()
        composer.e0(-1059943725)
        val rawBlockDirty = dirty and 14
        var remembered = composer.Q()
        val empty = O0.k_2.a
        if (rawBlockDirty == 4 || remembered === empty) {
            // Parsing is cached like the centered block; a null result shows the raw markdown
            // instead of a collapsible.
            remembered = HtmlMarkdown.parseDetailsBlock(0, zd.j.B0(rawBlock))
            composer.p0(remembered)
        }
        val details = remembered as DetailsBlock?
        composer.q(false)
        composer.e0(-1059943578)
        if (details == null) {
            // Not a recognised block: render the raw markdown instead.
            MarkdownUtils.RawMarkdownText(rawBlock, true, null, null, composer, rawBlockDirty or 48, 12)
            composer.q(false)
            val endRestartGroup = composer.w()
            if (endRestartGroup != null) {
                endRestartGroup.d = HtmlBlockRestart(rawBlock, target, changed, 0)
                return
            }
            return
        }
        composer.q(false)
        val inputs = arrayOf<Any>(rawBlock)
        composer.e0(-1059932731)
        val detailsChanged = composer.g(details)
        var stateFactory = composer.Q()
        // The initial-open factory is rebuilt only when the parsed details object changes.
        if (detailsChanged || stateFactory === empty) {
            stateFactory = DetailsStateFactory(18, details)
            composer.p0(stateFactory)
        }
        val initOpen = stateFactory as jc.a_2
        composer.q(false)
        // The inputs array holds rawBlock, so the saved open state is discarded whenever the raw
        // text changes.
        val isOpen = r1.c_2.G(inputs, null, initOpen, composer, 0, 6) as O0.a0_2
        // The arrow turns 90 degrees when open over a 180 ms tween and animates back to 0 when
        // closed.
        val arrowRotation = i0.f_2.b(if (isOpen.getValue() as Boolean) 90.0f else 0.0f, i0.c_2.s(180, 0, null, 6),
            "detailsArrow", composer, 3120, 20)
        var summary: String? = details.summary
        // A blank or missing summary is treated the same and replaced by a localized default label
        // below.
        if (summary == null || zd.j.w0(summary)) {
            summary = null
        }
        composer.e0(-1059925118)
        if (summary == null) {
            summary = LocalizedStrings.getString(2131886849, arrayOf<Any>(), composer)
        }
        composer.q(false)
        val companion = a1.o_2.a
        val fillModifier = androidx.compose.foundation.layout.d_2.e(companion, 1.0f)
        val spacing = 8f
        // Dark themes get a translucent white tint at 5% alpha; light themes use a fixed opaque
        // color.
        val container = androidx.compose.foundation.a_2.b(T6.a_2.j(fillModifier, y0.e_2.b(spacing)),
            if (ThemeSetup.isDarkTheme(composer)) h1.t_2.b(0.05f, h1.t_2.c) else h1.p_2.e(4294440951L), h1.p_2.a)
        val columnPolicy = r0.u_2.a(r0.i_2.c, a1.c_2.m, composer, 0)
        val compositeKeyHash = composer.P
        val localMap = composer.m()
        val materializeModifier = a1.a_2.c(composer, container)
        val factory = z1.j.b
        composer.i0()
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.s0()
        }
        val setMeasurePolicy = z1.j.f
        O0.b_2.H(composer, columnPolicy, setMeasurePolicy)
        val setLocalMap = z1.j.e
        O0.b_2.H(composer, localMap, setLocalMap)
        val setCompositeKeyHash = z1.j.g
        if (composer.O || composer.Q() != compositeKeyHash) {
            androidx.lifecycle.d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = z1.j.d
        O0.b_2.H(composer, materializeModifier, setModifier)
        val headerWidth = androidx.compose.foundation.layout.d_2.e(companion, 1.0f)
        composer.e0(-1760728098)
        // The toggle callback is rebuilt only when the isOpen state object itself changes, not
        // when its value flips.
        val openChanged = composer.g(isOpen)
        var toggle = composer.Q()
        if (openChanged || toggle === empty) {
            toggle = ToggleCallback(isOpen, 23)
            composer.p0(toggle)
        }
        val onToggle = toggle as jc.a_2
        composer.q(false)
        // The whole header row is clickable with 0.5 alpha feedback and 12 by 10 padding.
        val headerModifier = androidx.compose.foundation.layout.a_2.n(ClickableModifiers.clickableWithAlpha(headerWidth, 0.5f, onToggle), 12f, 10f)
        val centerVertically = a1.c_2.k
        val rowPolicy = r0.k0_2.a(r0.i_2.a, centerVertically, composer, 48)
        val rowKeyHash = composer.P
        val rowLocalMap = composer.m()
        val rowModifier = a1.a_2.c(composer, headerModifier)
        composer.i0()
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.s0()
        }
        O0.b_2.H(composer, rowPolicy, setMeasurePolicy)
        O0.b_2.H(composer, rowLocalMap, setLocalMap)
        if (composer.O || composer.Q() != rowKeyHash) {
            androidx.lifecycle.d0_2.v(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
        }
        O0.b_2.H(composer, rowModifier, setModifier)
        AppIcons.Icon(IconName.ArrowRightSLine, app.sellerel.H_2.F(16), ThemeLocals.getThemeLocals(composer).iconTint,
            T8.P6.L(companion, (arrowRotation.getValue() as Number).toFloat()), composer, 54, 0)
        val textColor = ThemeLocals.getThemeLocals(composer).textColor
        val fontSize = app.sellerel.H_2.K(15.0f, 4294967296L)
        val lineHeight = app.sellerel.H_2.K(22.0f, 4294967296L)
        val fontWeight = O1.t_2.f
        K0.V0_2.b(summary, androidx.compose.foundation.layout.a_2.q(companion, spacing, 0.0f, 0.0f, 0.0f, 14), textColor, fontSize, null, fontWeight, null,
            0L, null, null, lineHeight, 0, false, 0, 0, null, null, composer, 199728, 6, 130000)
        composer.q(true)
        // Opening fades and expands together; closing fades and shrinks, with shorter fade timings
        // than size timings.
        androidx.compose.animation.b_2.e(isOpen.getValue() as Boolean, null,
            h0.M_2.c(i0.c_2.s(160, 0, null, 6), 2).a(h0.M_2.b(i0.c_2.s(180, 0, null, 6), 14)),
            h0.M_2.d(i0.c_2.s(120, 0, null, 6), 2).a(h0.M_2.h(i0.c_2.s(160, 0, null, 6), 14)), null,
            W0.e_2.e(-1679499614, composer, ComposableBlock(details, 13, target)), composer, 1600518, 18)
        composer.q(true)
    }
    val endRestartGroup = composer.w()
    if (endRestartGroup != null) {
        endRestartGroup.d = HtmlBlockRestart(rawBlock, target, changed, 1)
    }
}

/**
 * Draws footnotes in a bordered card with a leading accent stripe and one keyed row per footnote.
 */
internal fun FootnoteList(footnotes: List<Footnote>?, jumpTarget: O0.a0_2, scrollConsumer: FootnoteJumpSuspend, composer: O0.p_2, changed: Int) {
    composer.g0(-406441198)
    // footnotes is always compared by identity here, regardless of the incoming changed bits.
    val withFootnotes = changed or (if (composer.i(footnotes)) 4 else 2)
    val dirty = (if ((changed and 48) == 0) withFootnotes or (if (composer.g(jumpTarget)) 32 else 16) else withFootnotes) or
        (if (composer.i(scrollConsumer)) 256 else 128)
    if ((dirty and 147) == 146 && composer.E()) {
        composer.Y()
    } else {
        val strokeColor = h1.p_2.e(if (ThemeSetup.isDarkTheme(composer)) 4287280376L else 4278216396L)
        val companion = a1.o_2.a
        val fillModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.d_2.e(companion, 1.0f),
            r0.X_2.Min)
        val radius = 8f
        val clipped = T6.a_2.j(fillModifier, y0.e_2.b(radius))
        val background = if (ThemeSetup.isDarkTheme(composer)) h1.t_2.b(0.06f, h1.t_2.c) else h1.p_2.e(4294309365L)
        val rectangle = h1.p_2.a
        val borderedModifier = androidx.compose.foundation.a_2.b(clipped, background, rectangle)
        val rowPolicy = r0.k0_2.a(r0.i_2.a, a1.c_2.j, composer, 0)
        val compositeKeyHash = composer.P
        val localMap = composer.m()
        val rowModifier = a1.a_2.c(composer, borderedModifier)
        val factory = z1.j.b
        composer.i0()
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.s0()
        }
        val setMeasurePolicy = z1.j.f
        O0.b_2.H(composer, rowPolicy, setMeasurePolicy)
        val setLocalMap = z1.j.e
        O0.b_2.H(composer, localMap, setLocalMap)
        val setCompositeKeyHash = z1.j.g
        if (composer.O || composer.Q() != compositeKeyHash) {
            androidx.lifecycle.d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = z1.j.d
        O0.b_2.H(composer, rowModifier, setModifier)
        // Accent stripe on the leading edge.
        r0.o_2.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.b(androidx.compose.foundation.layout.d_2.p(companion,
            2f), 1.0f), strokeColor, rectangle), composer, 0)
        // Constant weight check kept from the inlined weight modifier; 1.0 always passes.
        if (!(1.0f > 0.0)) {
            s0.a_2.a("invalid weight; must be greater than zero")
        }
        val columnModifier = androidx.compose.foundation.layout.a_2.m(LayoutWeightElement(1.0f, true), 12f)
        val columnPolicy = r0.u_2.a(r0.i_2.i(radius), a1.c_2.m, composer, 6)
        val columnKeyHash = composer.P
        val columnLocalMap = composer.m()
        val materializedColumn = a1.a_2.c(composer, columnModifier)
        composer.i0()
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.s0()
        }
        O0.b_2.H(composer, columnPolicy, setMeasurePolicy)
        O0.b_2.H(composer, columnLocalMap, setLocalMap)
        if (composer.O || composer.Q() != columnKeyHash) {
            androidx.lifecycle.d0_2.v(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
        }
        // Starts iteration over footnotes after applying the column modifier.
        val it = androidx.lifecycle.d0_2.r(composer, materializedColumn, setModifier, 494669987, footnotes)
        while (it.hasNext()) {
            val footnote = it.next() as Footnote
            // Each row is keyed by footnote id so per-item remembered state follows the footnote
            // when the list reorders.
            composer.c0(444205358, footnote.id)
            // Shifting by 3 maps jumpTarget and scrollConsumer bits onto FootnoteItem's third and
            // fourth parameter slots (mask 0x1f80).
            FootnoteItem(footnote, strokeColor, jumpTarget, scrollConsumer, composer, dirty shl 3 and 0x1f80)
            composer.q(false)
        }
        A1.a0_2.w(composer, false, true, true)
    }
    val endRestartGroup = composer.w()
    if (endRestartGroup != null) {
        endRestartGroup.d = FootnoteListRestart(footnotes, jumpTarget, scrollConsumer, changed, 11)
    }
}

/**
 * One footnote row that can scroll itself into view and flash a highlight when jumpTarget changes.
 */
private fun FootnoteItem(footnote: Footnote, mutedColor: Long, jumpTarget: O0.a0_2, scrollConsumer: FootnoteJumpSuspend, composer: O0.p_2, changed: Int) {
    composer.g0(1341798815)
    var dirty = if ((changed and 6) == 0) (if (composer.g(footnote)) 4 else 2) or changed else changed
    if ((changed and 48) == 0) dirty = dirty or (if (composer.f(mutedColor)) 32 else 16)
    if ((changed and 384) == 0) dirty = dirty or (if (composer.g(jumpTarget)) 256 else 128)
    if ((changed and 3072) == 0) dirty = dirty or (if (composer.i(scrollConsumer)) 2048 else 1024)

    // Mask 1171 covers all four parameters; 1170 means each is marked unchanged.
    if ((dirty and 1171) == 1170 && composer.E()) {
        composer.Y()
    } else {
        composer.e0(-291317445)
        var rememberedValue = composer.Q()
        val empty = O0.k_2.a
        if (rememberedValue === empty) {
            rememberedValue = w0.b_2()
            composer.p0(rememberedValue)
        }
        // This requester is remembered once per row and is attached to the row modifier so the
        // jump effect can bring it into view.
        val scrollOffsets = rememberedValue as w0.b_2

        var rememberedValue2 = i.p_2.h(-291315496, composer, false)
        if (rememberedValue2 === empty) {
            rememberedValue2 = O0.b_2.y(false)
            composer.p0(rememberedValue2)
        }
        val isHighlighted = rememberedValue2 as O0.a0_2

        var rememberedValue3 = i.p_2.h(-291313761, composer, false)
        if (rememberedValue3 === empty) {
            rememberedValue3 = O0.b_2.y(W1.l_2(0L))
            composer.p0(rememberedValue3)
        }
        val itemSize = rememberedValue3 as O0.a0_2
        composer.q(false)

        val density = composer.k(A1.N0_2.h) as W1.c_2

        val highlight = i0.f_2.b(if (isHighlighted.getValue() as Boolean) 1.0f else 0.0f, i0.c_2.s(240, 0, null, 6),
            "footnoteHighlight", composer, 3120, 20)

        val jumpKey = jumpTarget.getValue()
        composer.e0(-291301883)
        // The jump effect is rebuilt if the footnote, jumpTarget, consumer, density or requester
        // changed, so it never captures stale values.
        val invalid = ((dirty and 14) == 4) or ((dirty and 896) == 256) or composer.i(scrollConsumer) or
            composer.g(density) or composer.i(scrollOffsets)
        var jump = composer.Q()
        if (invalid || jump === empty) {
            jump = FootnoteJump(jumpTarget, footnote, scrollConsumer, scrollOffsets, density, itemSize, isHighlighted, null)
            composer.p0(jump)
        }
        val jumpEffect = jump as jc.n_2
        composer.q(false)
        // The effect is keyed on jumpTarget's current value, so it restarts each time a new jump
        // is requested.
        O0.b_2.g(composer, jumpKey, jumpEffect)

        val companion = a1.o_2.a
        val fillModifier = androidx.compose.foundation.layout.d_2.e(companion, 1.0f)
        composer.e0(-291239866)
        var sizeListener = composer.Q()
        if (sizeListener === empty) {
            // Records the row's measured size into itemSize, which the jump effect reads.
            sizeListener = AnchorPortal(itemSize, 2)
            composer.p0(sizeListener)
        }
        val onSizeChanged = sizeListener as jc.k_2
        composer.q(false)
        val anchoredModifier = androidx.compose.foundation.relocation.a_2.a(androidx.compose.ui.layout.a_2.e(fillModifier, onSizeChanged), scrollOffsets)
        val inset = 4f
        // Highlight alpha peaks at 16% of mutedColor when fully animated in, and the row gets 4 by
        // 2 padding.
        val itemModifier = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.a_2.b(T6.a_2.j(anchoredModifier,
            y0.e_2.b(inset)), h1.t_2.b((highlight.getValue() as Number).toFloat() * 0.16f, mutedColor), h1.p_2.a), inset, 2f)
        val centerVertically = a1.c_2.j
        val rowPolicy = r0.k0_2.a(r0.i_2.a, centerVertically, composer, 48)
        val compositeKeyHash = composer.P
        val localMap = composer.m()
        val materializeModifier = a1.a_2.c(composer, itemModifier)
        val factory = z1.j.b
        composer.i0()
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.s0()
        }
        O0.b_2.H(composer, rowPolicy, z1.j.f)
        O0.b_2.H(composer, localMap, z1.j.e)
        val setCompositeKeyHash = z1.j.g
        if (composer.O || composer.Q() != compositeKeyHash) {
            androidx.lifecycle.d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        O0.b_2.H(composer, materializeModifier, z1.j.d)
        val label = footnote.index.toString()
        val labelSize = app.sellerel.H_2.F(12)
        val labelLineHeight = app.sellerel.H_2.F(16)
        val labelWeight = O1.t_2.g
        K0.V0_2.b(label, androidx.compose.foundation.layout.d_2.p(companion, 20f), mutedColor, labelSize, null, labelWeight, null, 0L, null, null, labelLineHeight, 0,
            false, 0, 0, null, null, composer, dirty shl 3 and 0x380 or 0x30c30, 6, 130000)
        val text = footnote.text
        if (!(1.0f > 0.0)) {
            s0.a_2.a("invalid weight; must be greater than zero")
        }
        MarkdownUtils.MarkdownInlineText(text, LayoutWeightElement(1.0f, true), false, false, null, composer, 0, 28)
        composer.q(true)
    }
    val endRestartGroup = composer.w()
    if (endRestartGroup != null) {
        endRestartGroup.d = FootnoteItemSuspend(footnote, mutedColor, jumpTarget, scrollConsumer, changed, 1)
    }
}
