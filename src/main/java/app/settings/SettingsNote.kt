/*
 * Draws one line of secondary-colored note text over a rounded background of the same color at 15%
 * alpha, padded like a settings row and ellipsized when too long. The second overload hands the
 * composer, a fixed group key and a RouteDispatchAction built from its arguments to
 * app.navigation.restartGroup, and its block calls the composable form.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import app.ui.AppTheme
import app.ui.SettingsTheme

/**
 * Centers glyphs in the line box without trimming; held at file level so every call shares one
 * instance.
 */
private val settingsNoteLineHeightStyle =
    LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)

@Composable
public fun SettingsNoteText(text: String, modifier: Modifier = Modifier) {
  // The same color tints the text and, faded, the background.
  val color = AppTheme.colors.textSecondary
  // includeFontPadding is off so the line height alone sets the vertical size.
  Text(
      text = text,
      modifier =
          modifier
              .background(
                  color.copy(alpha = 0.15f),
                  shape = RoundedCornerShape(SettingsTheme.small),
              )
              .padding(
                  horizontal = SettingsTheme.settingsRowHorizontalPadding,
                  vertical = SettingsTheme.settingsRowVerticalPadding,
              ),
      style =
          LocalTextStyle.current.merge(
              TextStyle(
                  fontSize = SettingsTheme.noteFontSize,
                  fontWeight = FontWeight.Medium,
                  lineHeight = SettingsTheme.noteLineHeight,
                  platformStyle = PlatformTextStyle(includeFontPadding = false),
                  lineHeightStyle = settingsNoteLineHeightStyle,
              )
          ),
      color = color,
      maxLines = 1,
      softWrap = false,
      overflow = TextOverflow.Ellipsis,
  )
}

// ---- The settings note in the Java call form app.auth2.RouteDispatchAction (kind 2) restarts ----
fun SettingsNoteText(changed: Int, defaults: Int, composer: androidx.compose.runtime.Composer, modifier: Modifier, text: String) =
    app.navigation.restartGroup(composer, 0x7f1a0007, changed, app.auth2.RouteDispatchAction(text, modifier, changed, defaults, 2)) {
        // Forwards only text and modifier; the changed and defaults flags go only to the restart
        // group.
        SettingsNoteText(text, modifier)
    }
