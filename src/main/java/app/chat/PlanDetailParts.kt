package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

// Written for DialogBodyLambda (the plan approval's full plan and the retry button), from its calls.

/** The theme's primary text colour. */
@Composable
internal fun textPrimaryColor(): Color = getThemeLocals().textPrimary

/** The theme's fill, behind the plan detail's close button. */
@Composable
internal fun secondaryFillColor(): Color = getThemeLocals().fill

/** Clickable, and found by tests under [tag]. */
internal fun Modifier.automationClickable(tag: String, onClick: () -> Unit): Modifier =
    automationTag(tag).clickable(onClick = onClick)

/** A thin thumb at the end edge showing where [state] is scrolled, drawn only while the content overflows. */
internal fun Modifier.verticalScrollbar(state: ScrollState): Modifier = drawWithContent {
    drawContent()
    val max = state.maxValue
    if (max <= 0 || max == Int.MAX_VALUE) return@drawWithContent
    val viewport = size.height
    val thumb = (viewport * viewport / (viewport + max)).coerceAtLeast(24.dp.toPx())
    val top = (viewport - thumb) * state.value / max
    val width = 3.dp.toPx()
    drawRoundRect(
        color = Color.Gray.copy(alpha = 0.5f),
        topLeft = Offset(size.width - width - 2.dp.toPx(), top),
        size = Size(width, thumb),
        cornerRadius = CornerRadius(width / 2, width / 2),
    )
}

/** The retry button's icon. */
internal val RetryIconContent: @Composable () -> Unit = {
    drawGlyph(IconGlyph.RefreshLine, 20.sp, getThemeLocals().textSecondary)
}
