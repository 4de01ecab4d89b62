package app.cytalio

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.navigation.ContentLambda
import app.ui.ThemeOverrides

/**
 * The Material calls of ComposableLambdaWrapper's kind 1 that Java can't name (ColorScheme's constructor and getters,
 * the composable MaterialTheme): the current colour scheme, that scheme with the five override slots (primary,
 * onPrimary, surface, background, outline) replaced, and the theme over a content body.
 */
object ComposableLambdaWrapperParts {
    @JvmStatic
    @Composable
    fun current(): ColorScheme = MaterialTheme.colorScheme

    @JvmStatic
    fun withOverrides(colors: ColorScheme, theme: ThemeOverrides): ColorScheme = colors.copy(
        primary = Color(theme.value1.toULong()),
        onPrimary = Color(theme.value2.toULong()),
        surface = Color(theme.value3.toULong()),
        background = Color(theme.value4.toULong()),
        outline = Color(theme.value5.toULong()),
    )

    @JvmStatic
    @Composable
    fun theme(colors: ColorScheme, body: ContentLambda) = MaterialTheme(colorScheme = colors) { body() }
}
