package app.voice.text

/** A web page's request for the web SSO session (app.auth3.SessionInitializer); [accountId] is the page's URL, which the session is checked against. */
data class AuthRequest(val accountId: String)
