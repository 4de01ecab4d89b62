package app.auth2

import app.auth.model.LoginFlowTracker

/** The key of the login session in progress (the active entry's attempt id); null when none is. */
internal fun LoginFlowTracker.currentSessionKey(): String? = synchronized(this) { activeEntry?.entryAttemptId }
