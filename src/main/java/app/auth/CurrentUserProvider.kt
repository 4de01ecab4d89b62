package app.auth

import app.auth3.AuthSessionManager
import javax.inject.Provider

/**
 * Supplies the signed-in user to the artifact cache session: the graph (FactoryProvider key 31) hands it the
 * provider of the auth session manager. The session keeps it but reads no member of it.
 */
typealias CurrentUserProvider = Provider<AuthSessionManager>
