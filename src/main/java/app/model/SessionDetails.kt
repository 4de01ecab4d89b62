package app.model

// Written from ChatStateCallback kinds 7 and 9, its callers (no file held it): the window's session, whose status
// kind 7 copies in; only the member they read.
data class SessionDetails(val status: String)
