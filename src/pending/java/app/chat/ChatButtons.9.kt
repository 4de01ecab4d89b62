package app.chat

import app.effects.softShadow
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppTheme
import app.theme.homeInputBorder


/**
 * Run control row: while running, shows a stop button next to a ready send button;
 * otherwise a single button in the given state.
 */
@Composable
fun runControlRow(
    isRunning: Boolean,
    sendState: SendState,
    sendRunning: () -> Unit,
    onStartPlanning: () -> Unit,
    size: Dp = ChatButtons.ComposerButtonSize,
    size2: Dp = size,
    containerColor: Color?,
    contentColor: Color?,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the combination of a running flag and a RUNNING send state shows two buttons; any
        // other mix falls through to the single-button branch.
        if (isRunning && sendState == SendState.RUNNING) {
            // Stop button
            render(
                status = sendState,
                onStop = {},
                onSend = onStartPlanning,
                minBottomInset = size,
                maxBottomInset = size2,
                testTag = "composer.stopButton",
            )
            Spacer(Modifier.width(8.dp))

            // The second button is always rendered as READY, so a new send can be queued while the
            // stop button is visible; sendRunning is wired to onStop here.
            render(
                status = SendState.READY,
                onStop = sendRunning,
                onSend = {},
                minBottomInset = size,
                maxBottomInset = size2,
                containerColor = containerColor,
                contentColor = contentColor,
            )
        } else {
            render(
                status = sendState,
                onStop = sendRunning,
                onSend = onStartPlanning,
                minBottomInset = size,
                maxBottomInset = size2,
                containerColor = containerColor,
                contentColor = contentColor,
            )
        }
    }
}
