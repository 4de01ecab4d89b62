package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Calls sendCode(true) once per viewModel instance, and again only when the instance changes.
 */
@Composable
private fun ConnectCoroutine(viewModel: AccountDeletionViewModel) {
    LaunchedEffect(viewModel) {
        viewModel.sendCode(true)
    }
}

/** The account page's "resend code" button (CoroutineLaunchAction's default kind): sends the code again. */
internal class ConnectCoroutine(
    private val viewModel: AccountDeletionViewModel,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.sendCode(true)
    }
}
