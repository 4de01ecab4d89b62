package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** A text field's placeholder look (app/auth2/ComposeBlock's field decoration; written from that caller). */
object InputDefaults {
    val PlaceholderFontSize = 16.sp

    @Composable
    fun placeholderColor(): Color = AppTheme.colors.textTertiary
}
