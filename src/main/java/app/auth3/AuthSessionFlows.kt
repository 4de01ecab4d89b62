package app.auth3

import app.model.AuthSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The signed-in session as it changes, null while signed out or not yet restored: the session flow
 * that the share handler reads from the manager (its own `sessionState` holds the whole state).
 */
val AuthSessionManager.sessionState: Flow<AuthSession?>
    get() = stateView.map { (it as? SignedIn)?.session }
