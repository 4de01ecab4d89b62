package app.settings

/**
 * The sidebar banner of SessionStatusViewModel: Idle while nothing is resolved yet, Cleared when
 * no banner shows (signed out, or the session changed), Hidden when the remote config turns it off
 * or its link can't be opened, Fallback when it was not resolved in time, Shown with the banner.
 */
internal sealed interface SessionStatusUiState {
    data object Idle : SessionStatusUiState
    data object Cleared : SessionStatusUiState
    data object Hidden : SessionStatusUiState
    data object Fallback : SessionStatusUiState
    data class Shown(val banner: ConfiguredBanner) : SessionStatusUiState
}
