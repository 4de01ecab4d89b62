@file:JvmName("NewTaskScreens")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.GitHubBranch
import app.model.GitHubRepository
import app.model.GitHubRepositorySelection

// The new task's repository picker the app.cytalio.DispatchTask (kind 1)
// restarts, with the selection it casts; written (no file holds them). Guesses from the arguments.

/** The repositories a new task may start in, and the branches of the selected one. */
internal data class NewTaskRepoSelection(val repositories: List<GitHubRepositorySelection>, val branches: ArrayList<GitHubBranch>)

/**
 * The repository picker: with no repository listed, the prompt to connect GitHub ([onConnect], [onDismiss]); else
 * each repository of [selection] ([onSelectRepository] on a tap) and, once [viewModel] has a target, its branches
 * ([onSelectBranch]); [onRefresh] reloads the list and [onInstall] opens the GitHub app's install.
 */
@Composable
internal fun NewTaskContent(
    viewModel: GitHubReposViewModel,
    selection: NewTaskRepoSelection,
    onSelectRepository: (GitHubRepository) -> Unit,
    onConnect: () -> Unit,
    onSelectBranch: (GitHubBranch) -> Unit,
    onRefresh: () -> Unit,
    onInstall: () -> Unit,
    onDismiss: () -> Unit,
) {
    if (selection.repositories.isEmpty()) {
        ConnectGitHubPrompt(onConnect, onDismiss)
        return
    }
    Column(Modifier.fillMaxWidth()) {
        selection.repositories.forEach { item ->
            Text(item.repository.fullName, Modifier.fillMaxWidth().clickable { onSelectRepository(item.repository) }.padding(horizontal = 16.dp, vertical = 8.dp))
        }
        val target = viewModel.target
        if (target != null) {
            BranchSection(target.fullName, selection.branches, selection.repositories.firstOrNull { it.repository == target }?.branch, onSelectBranch)
        }
        TextButton(onClick = onRefresh) { Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_refresh)) }
        TextButton(onClick = onInstall) { Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.action_install)) }
    }
}
