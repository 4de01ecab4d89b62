package app.chat

import app.model.RemoteEnvironment

/**
 * The environment list as the device management screen shows it: Idle (nothing cached yet, the
 * spinner shows) or Loaded with the cached environments.
 */
sealed interface EnvironmentsUiState {
    data object Idle : EnvironmentsUiState

    data class Loaded(val environments: List<RemoteEnvironment>) : EnvironmentsUiState
}
