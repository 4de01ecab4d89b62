package app.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The pulse the transcript puts on the row being generated
 * (app.chat.ConversationMessageContent): a light tint behind the row that fades in and out while it is applied.
 */
@Composable
fun Modifier.highlightPulse(): Modifier {
    val alpha = rememberInfiniteTransition(label = "highlightPulse").animateFloat(
        initialValue = 0.04f,
        targetValue = 0.16f,
        animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse),
        label = "highlightPulseAlpha",
    )
    return this.background(Color(0xFF4C8DFF).copy(alpha = alpha.value))
}
