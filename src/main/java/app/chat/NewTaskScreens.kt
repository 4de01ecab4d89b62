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
