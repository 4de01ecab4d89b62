package app.chat

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.getThemeLocals

/*
 * Round send/stop/loader button of the composer bar. Only READY (send) and
 * RUNNING (stop) are clickable; the optional colors override READY only.
 */
@Composable
fun render(
    status: ChatStatus,
    onSend: () -> Unit,
    onStop: () -> Unit,
    minBottomInset: Dp,
    maxBottomInset: Dp,
    testTag: String = "composer.sendButton",
    containerColor: Color? = null,
    contentColor: Color? = null,
) {
    val bg =
        when (status) {
            ChatStatus.READY -> containerColor ?: getThemeLocals().accent
            // Busy states keep the accent even when a custom READY color is passed, so only idle
            // states fall back to muted.
            ChatStatus.SENDING, ChatStatus.RUNNING, ChatStatus.STOPPING -> getThemeLocals().accent
            else -> getThemeLocals().textTertiary
        }
    val content =
        when (status) {
            ChatStatus.READY -> contentColor ?: getThemeLocals().onPrimary
            else -> getThemeLocals().onPrimary
        }

    val isPrimary = status == ChatStatus.READY
    // SENDING and STOPPING are not clickable, so a second send or stop cannot be issued while one
    // is in flight.
    val isInteractive = isPrimary || status == ChatStatus.RUNNING
    val onClick =
        when {
            isPrimary -> onSend
            status == ChatStatus.RUNNING -> onStop
            else -> remember { {} }
        }

    // The outer box takes the touch target and test tag at minBottomInset; the inner box draws the
    // visible circle at maxBottomInset, centred inside it.
    Box(
        modifier =
            Modifier
                .size(minBottomInset)
                .clip(CircleShape)
                .withTestTag(testTag)
                .clickable(enabled = isInteractive, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier =
                Modifier
                    .size(maxBottomInset)
                    .clip(CircleShape)
                    .background(bg, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            when (status) {
                ChatStatus.SENDING, ChatStatus.STOPPING -> {
                    // The transition exists only while SENDING or STOPPING, so leaving those
                    // states drops it and the spinner restarts from 0 degrees next time.
                    val transition = rememberInfiniteTransition(label = "composerLoader")
                    val angle =
                        transition.animateFloat(
                            initialValue = 0f,
                            targetValue = 360f,
                            animationSpec = infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Restart),
                            label = "composerLoaderAngle",
                        )
                    drawGlyph(
                        IconGlyph.Loader4Line,
                        20.sp,
                        content,
                        Modifier.graphicsLayer { rotationZ = angle.value },
                    )
                }

                ChatStatus.RUNNING ->
                    drawGlyph(IconGlyph.StopMiniFill, 20.sp, content)

                else ->
                    drawGlyph(IconGlyph.ArrowUpLine, 20.sp, content)
            }
        }
    }
}
