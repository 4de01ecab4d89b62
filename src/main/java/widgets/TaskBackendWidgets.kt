package widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.chat.AllTasksFilter
import app.chat.CliBackend
import app.chat.CloudBackend
import app.chat.EditorAgent
import app.chat.IdeConfig
import app.chat.ItemSource
import app.chat.SessionListSelection
import app.model.ScopeAll
import app.model.SessionScope
import com.alnevio.mobile.R

/*
 * The task list's backend filters as the qbot task menu (app/cytalio/QbotMenuContent's taskBackendMenu) reads them
 *. The filters are the ItemSource singletons (all tasks, cloud, CLI, IDE, editor
 * agent); the voice one is written here: its scope is the one the session list stores as "voice".
 */

/** The voice sessions' filter. */
object VoiceBackend : ItemSource {
    override fun getSource(): SessionScope = ScopeAll

    override fun toString(): String = "Voice"
}

/** The fixed backend filters, each standing for one session scope. */
private val backendFilters: List<ItemSource> =
    listOf(AllTasksFilter.INSTANCE, CloudBackend.INSTANCE, EditorAgent.INSTANCE, IdeConfig.INSTANCE, CliBackend.INSTANCE, VoiceBackend)

/**
 * Whether [filter] is the chosen one in [selection]: its scope is the selected scope. With [defaultToAll], a scope
 * that no backend filter stands for (a single device's) counts as the all-tasks entry.
 */
fun isBackendSelected(filter: ItemSource, selection: SessionListSelection, defaultToAll: Boolean): Boolean {
    if (filter.source == selection.scope) return true
    return defaultToAll && filter == AllTasksFilter.INSTANCE && backendFilters.none { it.source == selection.scope }
}

/** The test tag of one of an item's controls: "<control>.<item id>". */
fun itemTestTag(control: String, itemId: String): String = "$control.$itemId"

/** Tags the node for tests (the app's name for [testTag]). */
fun Modifier.qoderTag(tag: String): Modifier = testTag(tag)

/** The label of the IDE backend (the desktop product). */
@Composable
fun qoderBackendLabel(): String = stringResource(R.string.tasks_rc_desktop)
