package app.auth3

/** Where sign-in stands: not known yet ([UnknownAuthState]), signed out ([SignedOutState]) or signed in ([SignedIn]). */
sealed class SessionState
