/*
 * Runs account deletion with the verification code typed into the view model's state. One way is a
 * composable effect keyed on the view model, and the other is a suspend function object that takes
 * a scope.
 */
package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

@Composable
private fun RefreshIntegrationCoroutine(viewModel: AccountDeletionViewModel) {
    LaunchedEffect(viewModel) {
        // The code is read from the state when the effect runs, then trimmed, so a code made only
        // of spaces skips deletion.
        val typedEmail = viewModel.state.value.verificationCode.trim()
        if (typedEmail.isNotEmpty()) {
            viewModel.deleteAccount(typedEmail)
        }
    }
}

/** The account page's "verify and delete" button (CoroutineLaunchAction kind 0): deletes with the typed code. */
internal class RefreshIntegrationCoroutine(
    private val viewModel: AccountDeletionViewModel,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This is the same check as the composable, with the state read when invoke is called.
        val typedEmail = viewModel.state.value.verificationCode.trim()
        if (typedEmail.isNotEmpty()) {
            viewModel.deleteAccount(typedEmail)
        }
    }
}
