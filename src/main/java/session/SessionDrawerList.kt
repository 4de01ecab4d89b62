package session

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.AgentTabSteps
import app.chat.ChatViewModel
import app.chat.TaskProduct
import app.model.ConversationThread
import app.model.SessionScope
import app.ui.appColors
import com.alnevio.mobile.R
import source.CloudSource
import source.SessionSource

// The drawer's session list slot (`app.ui.DrawerSlot` kind 1) reads these; no file holds them. Written from that
// caller: a session's kind is the product it runs as (it names `CLI`), the filter is the list's session scope (its
// "no filter" is `SessionScope.None`), the model is the chat view model that holds the grouped session list.

/** The kind of a session: the product it runs through. */
typealias SessionKind = TaskProduct

/** Which sessions the list shows. */
typealias SessionFilter = SessionScope

/** No filter: every session. */
val NoFilter: SessionFilter = SessionScope.None

/** The model whose grouped sessions the list shows. */
typealias SessionListModel = ChatViewModel

/** Where the listed sessions live. */
enum class SessionLocation { CLOUD, DEVICE }

/** The list's location line: the cloud, or this device. */
@Composable
fun SessionLocationView(location: SessionLocation, modifier: Modifier) {
    val label = if (location == SessionLocation.CLOUD) R.string.session_location_cloud else R.string.session_location_device
    Text(stringResource(label), modifier.padding(horizontal = 24.dp, vertical = 12.dp), color = appColors().textSecondary)
}

/** A kind's panel in place of the list: the steps of connecting a computer through that product (the cloud has none). */
@Composable
fun SessionKindPanel(kind: SessionKind, enabled: Boolean) {
    if (kind == TaskProduct.CLOUD) return
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp).alpha(if (enabled) 1f else 0.5f)) {
        AgentTabSteps(kind)
    }
}

/**
 * The sessions of [model]'s grouped list from [source]: every section when [showAll], else the first. A tap hands the
 * session's id to [onSelect], then tells [onSelected]. Guess: [compact] drops the section headers; [enabled] off
 * makes the rows untappable.
 */
@Composable
fun SessionList(
    source: SessionSource,
    model: SessionListModel,
    onSelect: (Any) -> Unit,
    modifier: Modifier,
    compact: Boolean,
    enabled: Boolean,
    showAll: Boolean,
    onSelected: () -> Unit,
) {
    val grouped by model.groupedState.collectAsState()
    // The task list loads its rows into the model's listed threads; the grouped sections, once loaded, take over.
    val listed by model.listedThreads.collectAsState()
    val loaded = grouped.sections.filter { it.threads.isNotEmpty() }
    val sections = if (showAll) loaded else loaded.take(1)
    Column(modifier.fillMaxWidth()) {
        if (loaded.isEmpty()) {
            for (item in listed.filterNot { it.isArchived }) {
                if (source != CloudSource && item.deviceName.isEmpty()) continue
                SessionRow(item, enabled) { onSelect(item.id); onSelected() }
            }
        }
        for (section in sections) {
            if (!compact) {
                Text(section.section.toString(), Modifier.padding(horizontal = 24.dp, vertical = 8.dp), color = appColors().textSecondary)
            }
            for (thread in section.threads) {
                val item: ConversationThread = thread
                // The cloud list shows the service's sessions; the device list those of a named computer.
                if (source != CloudSource && item.deviceName.isEmpty()) continue
                SessionRow(item, enabled) { onSelect(item.id); onSelected() }
            }
        }
    }
}

/** One session's row: its title; a tap runs [onTap] unless [enabled] is off. */
@Composable
private fun SessionRow(item: ConversationThread, enabled: Boolean, onTap: () -> Unit) {
    Text(
        item.title,
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onTap).padding(horizontal = 24.dp, vertical = 12.dp),
        color = appColors().textPrimary,
    )
}
