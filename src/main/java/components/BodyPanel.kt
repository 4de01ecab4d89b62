package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The hero's body under its artwork (BoxWithConstraintsContent): [content] across the width with
 * the screen's 16 dp sides. [trim] is handed on by its caller and not read here (a guess).
 */
@Composable
fun BodyPanel(content: @Composable () -> Unit, trim: State<Any?>) {
    Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) { content() }
}
