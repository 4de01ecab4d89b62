package app.auth2

import kotlinx.coroutines.CoroutineScope
import app.cytalio.state

/**
 * Collects the view model's state flow for as long as the effect is active.
 */
internal class AuthStateCollector(
    val viewModel: LoginViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until the effect's scope is cancelled, so collection ends when the
        // effect leaves composition.
        viewModel.sessionStore.state.collect(LoginSessionResetCollector(12, viewModel))
    }
}
