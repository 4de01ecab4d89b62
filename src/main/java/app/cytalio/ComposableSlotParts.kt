package app.cytalio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.background
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ExchangeEntry
import app.ui.appColors

// What the ComposableSlotFactory draws, written (no file holds it); guesses
// from its calls.

/** The bot's status line: its [label] (the bot's status) and [phase] ("typing" while it streams or a send waits, "offline" in error, else "ready"). */
class QbotAgentStatus(val label: String, val phase: String) {
    fun isActive(): Boolean = phase != "offline"
}

/** The conversation's bot status: its profile's status, and a phase from its connection, streams and sends. */
val QbotConversationState.agentStatus: QbotAgentStatus
    get() = QbotAgentStatus(
        botStatus.orEmpty(),
        when {
            status == ConnectionState.ERROR -> "offline"
            isStreaming || isSending -> "typing"
            else -> "ready"
        },
    )

/** The status row: a spinner while [typing], a dot when [ready], then the text of the [label] status (statusLabelResId: running, paused, deleted); [dimmed] fades it. */
@Composable
fun AgentStatusRow(label: String, typing: Boolean, ready: Boolean, dimmed: Boolean) {
    val colors = appColors()
    Row(
        Modifier.alpha(if (dimmed) 0.5f else 1f).testTag("qbot.agent.status"),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (typing) CircularProgressIndicator(Modifier.size(12.dp), loadingIndicatorColor(), 1.5.dp)
        if (ready) androidx.compose.foundation.layout.Box(Modifier.size(8.dp).background(colors.accent, CircleShape))
        if (label.isNotEmpty()) Text(androidx.compose.ui.res.stringResource(statusLabelResId(label)), fontSize = 13.sp, color = colors.textSecondary)
    }
}

/** The spinners' colour: the theme's accent. */
@Composable
fun loadingIndicatorColor(): Color = appColors().accent

/** An exchange entry's body (kind 3, the one kind): the peer's name over the text, the text cut to three lines unless [expanded]. */
internal class ExchangeEntryContent(private val entry: ExchangeEntry, private val expanded: Boolean, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = app.navigation.restart(composer, changed) {
        Column {
            Text(entry.peerName, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
            Text(entry.text, maxLines = if (expanded) Int.MAX_VALUE else 3, fontSize = 14.sp)
        }
    }
}
