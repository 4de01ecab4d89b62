package app.session

import javax.inject.Provider

/**
 * The session store as the graph hands it to the web sign-in: the provider of the signed-in
 * session manager (the graph's `settingsHandlers`), which the wrapper around it reads lazily.
 */
typealias AuthSessionStore = Provider<*>
