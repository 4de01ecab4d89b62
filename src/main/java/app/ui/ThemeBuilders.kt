@file:JvmName("ThemeBuilders")

package app.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

// Java cannot call ColorScheme's and TextStyle's constructors itself (they take Color and TextUnit
// value classes); these forward packed longs to them with the library's defaults.

private fun color(packed: Long) = Color(packed.toULong())

/** A packed TextUnit (type in the high word, value bits in the low word) as a TextUnit; 0L is unspecified. */
private fun textUnit(packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when (packed ushr 32) {
        1L -> value.sp
        2L -> value.em
        else -> TextUnit.Unspecified
    }
}

/** A ColorScheme from its 36 colours as packed longs, in ColorScheme's own parameter order. */
fun colorScheme(
    primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long, inversePrimary: Long,
    secondary: Long, onSecondary: Long, secondaryContainer: Long, onSecondaryContainer: Long,
    tertiary: Long, onTertiary: Long, tertiaryContainer: Long, onTertiaryContainer: Long,
    background: Long, onBackground: Long, surface: Long, onSurface: Long, surfaceVariant: Long, onSurfaceVariant: Long,
    surfaceTint: Long, inverseSurface: Long, inverseOnSurface: Long, error: Long, onError: Long,
    errorContainer: Long, onErrorContainer: Long, outline: Long, outlineVariant: Long, scrim: Long,
    surfaceBright: Long, surfaceContainer: Long, surfaceContainerHigh: Long, surfaceContainerHighest: Long,
    surfaceContainerLow: Long, surfaceContainerLowest: Long, surfaceDim: Long,
): ColorScheme = ColorScheme(
    color(primary), color(onPrimary), color(primaryContainer), color(onPrimaryContainer), color(inversePrimary),
    color(secondary), color(onSecondary), color(secondaryContainer), color(onSecondaryContainer),
    color(tertiary), color(onTertiary), color(tertiaryContainer), color(onTertiaryContainer),
    color(background), color(onBackground), color(surface), color(onSurface), color(surfaceVariant), color(onSurfaceVariant),
    color(surfaceTint), color(inverseSurface), color(inverseOnSurface), color(error), color(onError),
    color(errorContainer), color(onErrorContainer), color(outline), color(outlineVariant), color(scrim),
    color(surfaceBright), color(surfaceContainer), color(surfaceContainerHigh), color(surfaceContainerHighest),
    color(surfaceContainerLow), color(surfaceContainerLowest), color(surfaceDim),
)

/** A TextStyle with only font size, weight, letter spacing and line height (packed TextUnits) set. */
fun textStyle(fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long, lineHeight: Long): TextStyle =
    TextStyle(fontSize = textUnit(fontSize), fontWeight = fontWeight, letterSpacing = textUnit(letterSpacing), lineHeight = textUnit(lineHeight))
