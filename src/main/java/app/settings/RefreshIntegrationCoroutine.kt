package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Runs once per viewModel; blank or whitespace-only input never starts a deletion.
 */
@Composable
private fun RefreshIntegrationCoroutine(viewModel: AccountDeletionViewModel) {
    LaunchedEffect(viewModel) {
        val typedEmail = viewModel.state.value.verificationCode.trim()
        if (typedEmail.isNotEmpty()) {
            viewModel.deleteAccount(typedEmail)
        }
    }
}
