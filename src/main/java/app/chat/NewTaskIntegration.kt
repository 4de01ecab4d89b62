@file:JvmName("NewTaskScreens")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.diagnostics.LoadedState
import app.diagnostics.LoadingState
import app.diagnostics.LocalizedStrings
import app.diagnostics.ReportFailed
import app.diagnostics.ResultHolder
import app.model.GitHubRepository
import app.model.GitHubRepositorySelection

// ---- The new task's GitHub integration, as ComposerInvoker restarts it ----

/**
 * The new task's GitHub integration, over the GitHub view model's load states: while the account ([auth]) is not
 * loaded, the connect prompt ([onConnect], [onDismiss]); else the listed [repositories], the one [target] or in
 * [selections] marked, a tap picking one ([onSelect]); a failed list offers [onRetry], a loaded one [onLoadMore];
 * the account row offers [onRefresh] (the access check, [access]) and [onDisconnect]. (Guess from the restart
 * lambda's arguments: no body anywhere.)
 */
@Composable
fun IntegrationContent(
    auth: ResultHolder,
    repositories: ResultHolder,
    selections: List<*>,
    target: GitHubRepository?,
    access: ResultHolder,
    onSelect: (GitHubRepository) -> Unit,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
) {
    if (auth is LoadingState) {
        CircularProgressIndicator(Modifier.padding(16.dp).size(24.dp))
        return
    }
    if (auth !is LoadedState<*>) {
        ConnectGitHubPrompt(onConnect, onDismiss)
        return
    }
    val selectedNames = selections.mapNotNull { (it as? GitHubRepositorySelection)?.repository?.fullName }.toSet()
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(LocalizedStrings.getLocalizedString(R.string.settings_integrations_github), Modifier.weight(1f))
            if (access is LoadingState) {
                CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
            } else {
                TextButton(onClick = onRefresh) { Text(LocalizedStrings.getLocalizedString(R.string.qbot_refreshing)) }
            }
            TextButton(onClick = onDisconnect) { Text(LocalizedStrings.getLocalizedString(R.string.settings_integrations_disconnect)) }
        }
        when (repositories) {
            is LoadingState -> CircularProgressIndicator(Modifier.padding(16.dp).size(24.dp))
            is ReportFailed -> TextButton(onClick = onRetry) { Text(LocalizedStrings.getLocalizedString(R.string.retry)) }
            is LoadedState<*> -> {
                val listed = (repositories.value as? List<*>).orEmpty().filterIsInstance<GitHubRepository>()
                for (repo in listed) {
                    Row(
                        Modifier.fillMaxWidth().clickable { onSelect(repo) }.padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = repo == target || repo.fullName in selectedNames, onClick = { onSelect(repo) })
                        Text(repo.fullName)
                    }
                }
                if (listed.isNotEmpty()) loadMoreButton(false, onLoadMore)
            }
            else -> Unit
        }
    }
}
