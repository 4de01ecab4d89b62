package app.core

import app.auth3.WebSsoAuthenticator
import javax.inject.Provider

/**
 * The web navigation entry the graph registers (key 153, the one element of key 152's set): the web
 * SSO authenticator and the language manager the app's web pages open with. The webNavigation
 * startup task installs the set; no file reads a member of it yet.
 */
class LanguageSyncTask(
    val authenticator: WebSsoAuthenticator,
    val languageManager: Provider<*>,
)
