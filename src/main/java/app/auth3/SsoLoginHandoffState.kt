package app.auth3

/** The sign-in handoff shown while the app takes over from the browser or WebView callback. */
data class SsoLoginHandoffState(val source: String, val surface: String?, val entryType: String)
