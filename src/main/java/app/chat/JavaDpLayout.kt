@file:JvmName("JavaDpLayout")

package app.chat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
