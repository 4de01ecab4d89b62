package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph

/** The round icon buttons of the bars. */
object IconButtons {
    /**
     * A round button [size] dp across on [backgroundColor], with a [borderColor] ring when one is given, showing
     * [glyph] (the back arrow unless another is given) in [iconColor].
     */
    @Composable
    fun iconButton(
        onClick: () -> Unit,
        modifier: Modifier,
        iconColor: Color,
        backgroundColor: Color,
        borderColor: Color = Color.Unspecified,
        size: Int,
        glyph: IconGlyph? = null,
    ) {
        var button = modifier.size(size.dp).clip(CircleShape).background(backgroundColor, CircleShape)
        if (borderColor != Color.Unspecified) button = button.border(1.dp, borderColor, CircleShape)
        Box(button.clickable(role = Role.Button, onClick = onClick), Alignment.Center) {
            drawGlyph(glyph ?: IconGlyph.ArrowLeftSLine, (size / 2 + 2).sp, iconColor)
        }
    }
}
