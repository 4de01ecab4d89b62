package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.alnevio.mobile.R
import androidx.compose.ui.unit.dp
import app.automation.AutomationRun
import app.automation.AutomationRunRow
import app.model.ConversationThread
import java.time.Instant

// The session and run rows the BotListRenderer (variants 2 and 3) draws, and the
// list entries they hold, written (no file holds them). Bodies are guesses from the arguments.

/** One row of a list of sessions and automation runs. */
sealed interface ListEntry

/** A session's row. */
class SessionEntry(val session: ConversationThread) : ListEntry

/** An automation run's row. */
class RunEntry(val run: AutomationRun) : ListEntry

/** A row's click or menu: kinds 0 and 1 hand [entry] to [callback], kinds 2 and 3 its run. */
class EntryAction(val callback: Function1<*, *>, val entry: ListEntry, val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val value: Any? = if (kind >= 2 && entry is RunEntry) entry.run else entry
        (callback as (Any?) -> Any?)(value)
    }
}

/** A session's row: its title ([onClick]) and its menu button ([onMenu]). */
@Composable
fun SessionEntryRow(session: ConversationThread, onClick: () -> Unit, onMenu: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(session.title, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
        TextButton(onClick = onMenu) { Text(stringResource(R.string.task_list_menu)) }
    }
}

/** A run's row (the built AutomationRunRow, [onClick] on a tap) and its menu button ([onMenu]). */
@Composable
fun RunEntryRow(run: AutomationRun, onClick: () -> Unit, onMenu: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Row(Modifier.weight(1f)) { AutomationRunRow(run) { onClick() } }
        TextButton(onClick = onMenu) { Text(stringResource(R.string.task_list_menu)) }
    }
}

/** The modifier of a session row in a lazy list: it moves with the list's changes. */
@Composable
fun sessionItemModifier(scope: LazyItemScope): Modifier = with(scope) { Modifier.animateItem() }

/**
 * A session's row in an automation's session list: its title (a tap runs [onClick]), marked while [selected], and a
 * long press reported to [onEvent]; [running], [now] and [showPin] are kept.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun SessionRow(
    session: ConversationThread, running: Boolean, now: Instant, onClick: () -> Unit, selected: Boolean,
    onEvent: Function1<*, *>, modifier: Modifier = Modifier, showPin: Boolean = false,
) {
    @Suppress("UNCHECKED_CAST")
    val report = onEvent as (Any?) -> Any?
    Row(
        modifier.fillMaxWidth().combinedClickable(onLongClick = { report(session) }, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text((if (selected) "• " else "") + session.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
