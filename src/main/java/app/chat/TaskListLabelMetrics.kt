package app.chat

import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/*
 * The task list's action label row (TaskListUiKt): two text buttons, so the row is measured with a
 * text button's label style (Material's labelLarge, 14sp on 20sp) and its height and padding.
 */

internal val LabelFontSize: TextUnit = 14.sp

internal val LabelLineHeight: TextUnit = 20.sp

internal val LabelMinSize: Dp = ButtonDefaults.MinHeight

internal val LabelPadding: Dp = ButtonDefaults.TextButtonContentPadding.calculateTopPadding()
