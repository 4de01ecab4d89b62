package app.cytalio

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.audit.AuditLog
import app.chat.ui.ArtifactViewerItem
import app.session.SessionClock
import com.alnevio.mobile.R

/**
 * The qbot artifacts panel (network.protocol.Preconditions.renderPanel, the body of the "qbot-artifacts" and
 * "qbot-artifact-detail" routes): the route's view model reads the bot and the artifact from the entry's saved state
 * and lists the bot's artifacts through the qbot artifact repository (ChildScope over QbotArtifactRepository). With no
 * artifact named it lists the artifacts page by page under the bot's name, an artifact opening through [onItem] (item, bot id, owner);
 * with one named it shows that artifact. Back and close go through [onBack]. The clock and audit log are the
 * routes' own; this panel records no file operation, so the audit log is only handed on.
 */
@Composable
internal fun QbotArtifactsPanel(
    @Suppress("UNUSED_PARAMETER") clock: SessionClock,
    @Suppress("UNUSED_PARAMETER") audit: AuditLog,
    onBack: () -> Unit,
    onItem: (ArtifactViewerItem, String, String?) -> Unit,
) {
    val viewModel: QbotImagePreviewViewModel = hiltViewModel()
    val state by viewModel.imageFlow.collectAsState()
    val owner by viewModel.ownerUserIdFlow.collectAsState()
    val named = viewModel.savedState.get<String>("resourceRef") != null
    val botName = qbotName(viewModel.botId)
    BackHandler { onBack() }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            val title = if (named) viewModel.currentAttachment.name else botName.orEmpty()
            Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            TextButton(onClick = onBack) { Text(stringResource(R.string.qbot_close)) }
        }
        when {
            state.error != null -> {
                Text(stringResource(R.string.attachment_retry_hint), style = MaterialTheme.typography.bodyMedium)
                TextButton(onClick = { viewModel.startLoad() }) { Text(stringResource(R.string.retry)) }
            }
            named -> {
                val item = viewModel.currentAttachment
                val detail = state.detail
                Text(detail?.contentType ?: item.name, style = MaterialTheme.typography.bodyMedium)
                (detail?.size ?: item.size)?.let { Text("$it B", style = MaterialTheme.typography.bodySmall) }
                // Open: the artifact's content, fetched into the app's cache; a text file shows as text.
                val context = LocalContext.current
                val scope = rememberCoroutineScope()
                var content by remember(item.id) { mutableStateOf<String?>(null) }
                TextButton(
                    onClick = {
                        scope.launch {
                            runCatching {
                                val file = File(context.cacheDir, "qbot-artifact-" + item.id)
                                val type = viewModel.imageLoader.awaitConnection().downloadArtifact(item.id, file)
                                content = if (type?.startsWith("text/") == true) file.readText() else context.getString(R.string.qbot_file_open_unsupported)
                            }.onFailure {
                                if (it is CancellationException) throw it
                                content = context.getString(R.string.attachment_retry_hint)
                            }
                        }
                    },
                    modifier = Modifier.testTag("qbot.artifact.open"),
                ) { Text(stringResource(R.string.qbot_artifact_open)) }
                content?.let { Text(it, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.testTag("qbot.artifact.content")) }
            }
            !state.loading && state.artifacts.isEmpty() ->
                Text(stringResource(R.string.qbot_empty_title), style = MaterialTheme.typography.bodyMedium)
            else -> LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                items(state.artifacts, key = { it.ref }) { artifact ->
                    val item = ArtifactMapper.toSource(artifact)
                    Column(
                        Modifier.fillMaxWidth()
                            .clickable(enabled = artifact.state == "available") {
                                viewModel.botId?.let { botId -> onItem(item, botId, owner) }
                            }
                            .padding(vertical = 8.dp),
                    ) {
                        Text(item.name, style = MaterialTheme.typography.bodyLarge)
                        Text("${artifact.contentType} · ${artifact.size} B", style = MaterialTheme.typography.bodySmall)
                    }
                }
                if (state.hasMore) {
                    // The end of the list, once shown, loads the next page.
                    item { LaunchedEffect(state.artifacts.size) { viewModel.imageLoader.loadMore() } }
                }
            }
        }
    }
}
