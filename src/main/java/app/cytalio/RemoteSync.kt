/*
 * Routes a sync result: a non-null name handles the session, otherwise the profile is refreshed.
 */
package app.cytalio

private suspend fun QbotProfileEvents.applySyncResult(
    name: String?,
    session: SessionSource,
    userId: String,
) {
    if (name != null) {
        handleSession(session, userId)
    } else {
        refreshProfile(session, userId)
    }
}
