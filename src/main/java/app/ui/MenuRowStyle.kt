package app.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Row metrics of a menu row ([CheckboxRow]): its minimum height, side padding, the icon slot and the
 * label's text size. The defaults are the shared menu metrics of [ContentColors] (44 high, label 17sp
 * on 22sp lines) and the icon and check sizes [CheckboxRow] uses for its fixed slots.
 */
data class MenuRowStyle(
    val minHeight: Dp = ContentColors.defaultSize.dp,
    val paddingStart: Dp = 16.dp,
    val paddingEnd: Dp = 16.dp,
    val iconBoxSize: Dp = 24.dp,
    val iconGlyphSize: TextUnit = 20.sp,
    val checkGlyphSize: TextUnit = 18.sp,
    val iconGap: Dp = 8.dp,
    val labelSize: TextUnit = 17.sp,
    val labelLineHeight: TextUnit = 22.sp,
)
