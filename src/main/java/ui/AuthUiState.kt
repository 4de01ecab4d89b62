package ui

/**
 * The sign-in state the push gate's timed sign-in lookup (app.network.resolveSignInWithTimeout) keeps across its
 * suspension (app.notification.ContinuationWithResult's authState).
 */
interface AuthUiState
