package app.chat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.TextColors
import app.ui.ThemeProvider
import app.ui.ThemeSetup
import app.sellerel.AgentUiUtils
import app.diagnostics.LocalizedStrings
import app.ui.qbot.QbotUiKt
import app.voice.text.TextComposable
// ComposeLambdas' kinds that no file constructs (2-7, 9, 10, 12, 13: no LAMBDA_n of theirs is read), moved line for line out of its when.
// chatC, session 57: kinds 9, 10, 12 and 13 went back (@Composable form; the theme's icon colours are getThemeLocals()).
            2 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ComposeRenderers.Render(0, composer)
            }
            3 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ComposeRenderers.Render(0, composer)
            }
            4 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ComposeRenderers.RenderIcon(
                    SsoRequestMode(IconGlyph.FolderStackLine),
                    null,
                    composer,
                    0
                )
            }
            5 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ChatComposables.RenderPrimary(0, composer)
            }
            6 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ChatComposables.RenderSecondary(0, composer)
            }
            7 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ChatComposables.RenderPrimary(0, composer)
            }
        val LAMBDA_2 = ComposeLambdas(2)
        val LAMBDA_3 = ComposeLambdas(3)
        val LAMBDA_4 = ComposeLambdas(4)
        val LAMBDA_5 = ComposeLambdas(5)
        val LAMBDA_6 = ComposeLambdas(6)
        val LAMBDA_7 = ComposeLambdas(7)
