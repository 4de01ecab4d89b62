package chat

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * How far the keyboard may rise over the bottom inset before the content above it is faded out fully
 * (UiEventHandler kind 6: alpha 1 - overflow / distance; its comment's example, a 24.dp overflow giving 0.5, puts it
 * at 48.dp).
 */
val KeyboardFadeDistance: Dp = 48.dp
