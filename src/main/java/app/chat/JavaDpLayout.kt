@file:JvmName("JavaDpLayout")

package app.chat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.Modifier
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
