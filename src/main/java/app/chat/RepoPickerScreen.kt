@file:JvmName("ComposerScreenKt")
@file:JvmMultifileClass

package app.chat

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import app.model.GitHubRepository

/**
 * The composer's repository picker (ScreenActionLambda kind 1 is its restart frame), in the Java call form of that
 * frame: while [visible], the repositories [viewModel] has loaded, one row each; a tap selects the repository
 * ([GitHubReposViewModel.selectTarget]) and hands it to [onSelect]; back runs [onDismiss]. Guess: no file shows the
 * body; the picker state and the other callbacks are not read.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
internal fun PickerScreen(
    visible: Boolean,
    onDismiss: () -> Unit,
    viewModel: GitHubReposViewModel,
    pickerState: PickerState,
    onSelect: (Any?) -> Any?,
    onRefresh: () -> Any?,
    onBranch: (Any?) -> Any?,
    onConnect: () -> Any?,
    onLoadMore: () -> Any?,
    onClose: () -> Any?,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(composer, 0x7f0b1a02, changed, app.ui3.ScreenActionLambda(visible, onDismiss, viewModel,
    pickerState, onSelect, onRefresh, onBranch, onConnect, onLoadMore, onClose, changed)) {
    if (visible) {
        BackHandler(onBack = onDismiss)
        val repositories = viewModel.currentRepositoriesState().result as? List<GitHubRepository> ?: emptyList()
        Column {
            repositories.forEach { repository ->
                Text(repository.name, Modifier.clickable {
                    viewModel.selectTarget(repository)
                    onSelect(repository)
                })
            }
        }
    }
}
