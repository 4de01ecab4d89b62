@file:JvmName("JavaDpLayout")

package app.chat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/*
 * The size and padding modifiers that take Dp, for chat's decompiled Java frames: Dp is an inline class, so Java
 * can't call Compose's own (their JVM names are mangled); these take and give dp as plain floats.
 */

/** Modifier.height(height.dp) (the frames' SizeKt.g). */
fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

/** Modifier.padding(start, top, end, bottom) in dp (the frames' PaddingKt.p). */
fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
    modifier.padding(start = start.dp, top = top.dp, end = end.dp, bottom = bottom.dp)

/** PaddingValues.calculateBottomPadding() in dp (the frames' PaddingValues.a). */
fun bottomPadding(values: PaddingValues): Float = values.calculateBottomPadding().value

/** PaddingValues.calculateTopPadding() in dp (the frames' PaddingValues.c). */
fun topPadding(values: PaddingValues): Float = values.calculateTopPadding().value

/**
 * Modifier.widthIn(min, max) in dp (the frames' SizeKt.r, the `$default` bridge): bit 1 of [mask]
 * leaves [min] unset, bit 2 leaves [max] unset.
 */
fun widthIn(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier =
    modifier.widthIn(
        min = if (mask and 1 != 0) Dp.Unspecified else min.dp,
        max = if (mask and 2 != 0) Dp.Unspecified else max.dp,
    )

/** PaddingValues(start, top, end, bottom) in dp (the frames' PaddingValuesImpl constructor). */
fun paddingValues(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    PaddingValues(start = start.dp, top = top.dp, end = end.dp, bottom = bottom.dp)

/**
 * A ComposerStyle from Java, whose constructor it can't call (it takes Dp): dp as floats, the nullable Dp and Color
 * values boxed, in the constructor's order; each set bit of [mask] keeps that parameter's default.
 */
fun composerStyle(
    collapsedOuterHorizontalPadding: Float,
    expandedOuterHorizontalPadding: Float,
    collapsedCornerRadius: Float,
    expandedCornerRadius: Float,
    collapsedInputStartPadding: Float,
    collapsedInputEndPadding: Float,
    collapsedInputVerticalPadding: Float,
    showSecondaryActionBackground: Boolean,
    disabledContainerHeight: Any?,
    outerBottomPadding: Float,
    footerHeight: Any?,
    footerPadding: PaddingValues?,
    footerItemGap: Float,
    actionButtonSize: Float,
    followsHomeDesign: Boolean,
    followsNewTaskDesign: Boolean,
    voiceEntryColor: Any?,
    sendReadyColor: Any?,
    sendReadyIconColor: Any?,
    mask: Int,
): ComposerStyle {
    val defaults = ComposerStyle()
    fun given(bit: Int) = mask and (1 shl bit) == 0
    return ComposerStyle(
        collapsedOuterHorizontalPadding = if (given(0)) collapsedOuterHorizontalPadding.dp else defaults.collapsedOuterHorizontalPadding,
        expandedOuterHorizontalPadding = if (given(1)) expandedOuterHorizontalPadding.dp else defaults.expandedOuterHorizontalPadding,
        collapsedCornerRadius = if (given(2)) collapsedCornerRadius.dp else defaults.collapsedCornerRadius,
        expandedCornerRadius = if (given(3)) expandedCornerRadius.dp else defaults.expandedCornerRadius,
        collapsedInputStartPadding = if (given(4)) collapsedInputStartPadding.dp else defaults.collapsedInputStartPadding,
        collapsedInputEndPadding = if (given(5)) collapsedInputEndPadding.dp else defaults.collapsedInputEndPadding,
        collapsedInputVerticalPadding = if (given(6)) collapsedInputVerticalPadding.dp else defaults.collapsedInputVerticalPadding,
        showSecondaryActionBackground = if (given(7)) showSecondaryActionBackground else defaults.showSecondaryActionBackground,
        disabledContainerHeight = if (given(8)) disabledContainerHeight as Dp? else defaults.disabledContainerHeight,
        outerBottomPadding = if (given(9)) outerBottomPadding.dp else defaults.outerBottomPadding,
        footerHeight = if (given(10)) footerHeight as Dp? else defaults.footerHeight,
        footerPadding = if (given(11) && footerPadding != null) footerPadding else defaults.footerPadding,
        footerItemGap = if (given(12)) footerItemGap.dp else defaults.footerItemGap,
        actionButtonSize = if (given(13)) actionButtonSize.dp else defaults.actionButtonSize,
        followsHomeDesign = if (given(14)) followsHomeDesign else defaults.followsHomeDesign,
        followsNewTaskDesign = if (given(15)) followsNewTaskDesign else defaults.followsNewTaskDesign,
        voiceEntryColor = if (given(16)) voiceEntryColor as Color? else defaults.voiceEntryColor,
        sendReadyColor = if (given(17)) sendReadyColor as Color? else defaults.sendReadyColor,
        sendReadyIconColor = if (given(18)) sendReadyIconColor as Color? else defaults.sendReadyIconColor,
    )
}
