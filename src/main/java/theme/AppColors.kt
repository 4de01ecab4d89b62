package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.ui.getThemeLocals

/** Written from app.chat.ComposerLambda: the retry panel's colours, slots of the theme. */
object AppColors {
    /** The field's text. */
    @Composable
    @ReadOnlyComposable
    fun text(): Color = getThemeLocals().textPrimary

    /** The quiet button's fill and label. */
    @Composable
    @ReadOnlyComposable
    fun secondaryButton(): Color = getThemeLocals().buttonBackground

    @Composable
    @ReadOnlyComposable
    fun onSecondaryButton(): Color = getThemeLocals().textPrimary

    /** The main button's fill and label. */
    @Composable
    @ReadOnlyComposable
    fun primaryButton(): Color = getThemeLocals().buttonContainer

    @Composable
    @ReadOnlyComposable
    fun onPrimaryButton(): Color = getThemeLocals().buttonContent
}
