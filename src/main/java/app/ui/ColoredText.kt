package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A label in one colour, the two forms ActionLambda3 restarts: [intrinsicSizeOrDefault] takes the default
 * modifier when its caller leaves it out (the lambda hands on that defaults mask), [layout] always gets one.
 */
object ColoredText {
    @Composable
    @JvmStatic
    @JvmName("intrinsicSizeOrDefault")
    fun intrinsicSizeOrDefault(label: String, color: Color, modifier: Modifier = Modifier) {
        Text(label, modifier, color = color)
    }

    @Composable
    @JvmStatic
    @JvmName("layout")
    fun layout(label: String, color: Color, modifier: Modifier) {
        Text(label, modifier, color = color)
    }
}
