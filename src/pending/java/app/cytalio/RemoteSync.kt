package app.cytalio

private suspend fun VMRemoteIsolationService.applySyncResult(
    name: String?,
    session: RemoteSession,
    userId: String,
) {
    // A non-null name handles the session; a null name only refreshes the profile.
    if (name != null) {
        handleSession(session, userId)
    } else {
        repository.refreshProfile(session, userId)
    }
}
