package app.chat

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.getThemeLocals

/**
 * The waiting spinner of the placeholder banner ([showPlaceholderBanner] with showSpinner): a progress ring across
 * [modifier], in the secondary text colour when [muted], else the accent. Written: no file holds it (a guess from its
 * one caller, which passes false).
 */
@Composable
internal fun ChatThinkingIndicator(modifier: Modifier, muted: Boolean) {
    CircularProgressIndicator(modifier, color = if (muted) getThemeLocals().textSecondary else getThemeLocals().accent)
}
