package app.chat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// Written for SettingsRowContent2's model-management button: Java-call forms of the Material and
// layout calls it makes whose JVM names (over the Dp and Color value classes) Java cannot call, under the names its
// lines use.

/** The divider and button the settings rows draw, for a Java caller holding the composer. */
object IconButtonCore {
    /** Material's horizontal divider in [color] (a packed Color); bit 2 of [defaults] leaves its thickness at the default. */
    @JvmStatic
    fun divider(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, defaults: Int) = emit(composer) {
        HorizontalDivider(modifier ?: Modifier, if (defaults and 2 != 0) DividerDefaults.Thickness else thickness.dp, Color(color.toULong()))
    }

    /** Material's button over [content]; bits 4 and 8 of [defaults] leave [enabled] and [shape] at their defaults. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun button(
        onClick: () -> Any?,
        modifier: Modifier,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors,
        contentPadding: PaddingValues,
        content: Any,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) = emit(composer) {
        Button(
            onClick = { onClick() },
            modifier = modifier,
            enabled = defaults and 4 != 0 || enabled,
            shape = if (defaults and 8 != 0 || shape == null) ButtonDefaults.shape else shape,
            colors = colors,
            contentPadding = contentPadding,
            content = content as @Composable RowScope.() -> Unit,
        )
    }
}

/** The button defaults the settings rows read. */
object ThemeColorFactory {
    @JvmField
    val contentPadding: PaddingValues = ButtonDefaults.ContentPadding

    /** Material's button colours with [containerColor] (a packed Color) as the container. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun buttonColors(containerColor: Long, composer: Composer): ButtonColors {
        val colors: @Composable () -> ButtonColors = { ButtonDefaults.buttonColors(containerColor = Color(containerColor.toULong())) }
        return (colors as (Composer, Int) -> ButtonColors).invoke(composer, 0)
    }
}

/** The Dp sizes the settings rows take as floats. */
object SettingsLayout {
    @JvmStatic
    fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    /** At least [min] dp high; bit 2 of [defaults] leaves the maximum open. */
    @JvmStatic
    fun heightIn(modifier: Modifier, min: Float, max: Float, defaults: Int): Modifier =
        modifier.heightIn(min = min.dp, max = if (defaults and 2 != 0) androidx.compose.ui.unit.Dp.Unspecified else max.dp)

    /** [horizontal] dp on both sides (bit 2 of [defaults]: no vertical padding). */
    @JvmStatic
    fun horizontalPadding(horizontal: Float, @Suppress("UNUSED_PARAMETER") defaults: Int): PaddingValues = PaddingValues(horizontal = horizontal.dp)
}

/** Runs [content] with the caller's Composer (a composable function type is a Function2 of the Composer and the changed flags). */
@Suppress("UNCHECKED_CAST")
private fun emit(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
}
