package app.cytalio

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The qbot screens' plain text: [text] in the body style, in [color]. */
@Composable
internal fun AlnevioText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) {
    Text(text, modifier, color, style = MaterialTheme.typography.bodyMedium)
}
