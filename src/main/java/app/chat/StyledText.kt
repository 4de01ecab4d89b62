package app.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/** A label's text in its colour and size, cut at [maxLines] lines with an ellipsis. */
object StyledText {
    @Composable
    fun render(text: String, color: Color, fontSize: TextUnit, lineHeight: TextUnit, maxLines: Int) {
        Text(text = text, color = color, fontSize = fontSize, lineHeight = lineHeight, maxLines = maxLines, overflow = TextOverflow.Ellipsis)
    }
}
