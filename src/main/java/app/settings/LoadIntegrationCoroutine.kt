/*
 * Asks the account deletion view model to send a code on first composition and whenever the view
 * model changes.
 */
package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
private fun LoadIntegrationCoroutine(viewModel: AccountDeletionViewModel) {
    LaunchedEffect(viewModel) {
        viewModel.sendCode(true)
    }
}
