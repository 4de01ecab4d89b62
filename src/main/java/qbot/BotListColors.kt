package qbot

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.AppTheme

/** The bot list's empty-state button colours, as app/support/BotList.kt reads them: the theme's accent and its text. */
object BotListColors {
    @Composable
    fun buttonBackground(): Color = AppTheme.colors().accent

    @Composable
    fun buttonContent(): Color = AppTheme.colors().onPrimary
}
