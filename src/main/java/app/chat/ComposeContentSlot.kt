/*
 * Renders one styled text block with fixed typography and padding. The when has only an else
 * branch, so every caseIndex draws the same Text. value3 is the StyledText shown and value1
 * decides the color. value2 supplies the accent color and is read only when value1 is non-null.
 */
package app.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString as StyledText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.ThemeColors

// Composable content lambdas; caseIndex selects which content is emitted.
class ComposeContentSlot(
    val value1: Any?,
    val value2: Any?,
    val value3: Any?,
    val caseIndex: Int,
) {
    @Composable
    operator fun invoke() {
        // Each case reads value1..value3 with the types that case expects. A mismatched caseIndex
        // fails with a ClassCastException.
        when (caseIndex) {
            else -> {
                // Only whether value1 is null matters here; its text is never displayed.
                val cv = value1 as String?
                val fontSize = 14.sp
                // Without a value the theme's text color is used.
                val textColor = if (cv == null) {
                    val themeColor = AppTheme.colors().textColor
                    themeColor
                } else {
                    (value2 as ThemeColors).accentColor
                }
                val lineHeight = 20.sp
                val fillModifier = Modifier.fillMaxWidth(1f)
                val horizontalPadding = 16.dp
                // The arguments run start, top, end, bottom: 16dp on both sides, 12dp above the
                // text and 72dp below it.
                val paddingModifier = fillModifier.padding(
                    horizontalPadding,
                    12.dp,
                    horizontalPadding,
                    72.dp,
                )
                // Color is passed by position after the modifier. A 14sp size with a 20sp line
                // height leaves 6sp between lines.
                Text(
                    value3 as StyledText,
                    paddingModifier,
                    textColor,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Medium,
                    lineHeight = lineHeight,
                )
            }
        }
    }
}
