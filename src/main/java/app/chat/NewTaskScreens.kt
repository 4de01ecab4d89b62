@file:JvmName("NewTaskScreens")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.diagnostics.LocalizedStrings
import app.model.GitHubBranch

/** The new-task screen's prompt to connect GitHub before a repository can be picked: connect, or cancel. */
@Composable
fun ConnectGitHubPrompt(onConnect: () -> Unit, onDismiss: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(LocalizedStrings.getLocalizedString(R.string.settings_integrations_github), style = MaterialTheme.typography.titleMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onConnect) { Text(LocalizedStrings.getLocalizedString(R.string.settings_integrations_connect)) }
            TextButton(onClick = onDismiss) { Text(LocalizedStrings.getLocalizedString(R.string.msg_cancel)) }
        }
    }
}

/** The branches of [repositoryName] a new task may start on; [selected] is marked and a tap picks a branch. */
@Composable
fun BranchSection(repositoryName: String, branches: ArrayList<GitHubBranch>, selected: GitHubBranch?, onSelect: (GitHubBranch) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Text(repositoryName, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
        for (branch in branches) {
            Row(
                Modifier.fillMaxWidth().clickable { onSelect(branch) }.padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = branch.name == selected?.name, onClick = { onSelect(branch) })
                Text(branch.name)
            }
        }
    }
}

// The labelled action the ScopedActionLambda (kinds 0 and 2) restarts, written
// (no file holds it): a text button showing [label] that hands the label to [onAction]. Guess: from its two arguments.
@Composable
fun LabeledAction(label: String, onAction: (String) -> Unit) {
    TextButton(onClick = { onAction(label) }) { Text(label) }
}

// ---- The new-task notices app.feedback2.ResumeContinuation (kinds 1 to 3) restarts, in the Java call
// form (changed flags and composer first). Guesses from their names and their one argument, the action. ----

/** The notice that the task is suspended, with a resume action ([onResume]). */
fun SuspendedMessage(changed: Int, composer: androidx.compose.runtime.Composer, onResume: () -> Unit) =
    app.navigation.restartGroup(composer, 0x7f1a0011, changed, app.feedback2.ResumeContinuation(changed, 1, onResume)) {
        NewTaskNotice(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.new_task_suspended_message),
            androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.automation_resume), onResume)
    }

/** The prompt to install the GitHub app, with its install action ([onInstall]). */
fun InstallPrompt(changed: Int, composer: androidx.compose.runtime.Composer, onInstall: () -> Unit) =
    app.navigation.restartGroup(composer, 0x7f1a0012, changed, app.feedback2.ResumeContinuation(changed, 2, onInstall)) {
        NewTaskNotice(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.new_task_install_prompt),
            androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.action_install), onInstall)
    }

/** The empty repository list, with a refresh action ([onRefresh]). */
fun EmptyRepositories(changed: Int, composer: androidx.compose.runtime.Composer, onRefresh: () -> Unit) =
    app.navigation.restartGroup(composer, 0x7f1a0013, changed, app.feedback2.ResumeContinuation(changed, 3, onRefresh)) {
        NewTaskNotice(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.new_task_repositories_empty),
            androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_refresh), onRefresh)
    }

@Composable
private fun NewTaskNotice(message: String, action: String, onAction: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(message)
        TextButton(onClick = onAction) { Text(action) }
    }
}

// ---- The restart of app.benefits.SwitchedComposableLambda kind 3, written (no file holds it) ----

/**
 * A repository's header row: its owner/name, with its default branch under it; [selected] marks it chosen (a radio
 * button), a tap runs [onClick]. A guess from its arguments.
 */
@Composable
@androidx.compose.runtime.NonRestartableComposable
fun RepositoryHeader(repository: app.model.GitHubRepository, selected: Boolean, onClick: () -> Unit) =
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f1a0061, 0,
        app.benefits.SwitchedComposableLambda(repository, selected, onClick, 0, 3)) {
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected = selected, onClick = onClick)
            Column(Modifier.padding(start = 8.dp)) {
                Text(repository.owner.login + "/" + repository.name, style = MaterialTheme.typography.bodyLarge)
                Text(repository.defaultBranch, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
