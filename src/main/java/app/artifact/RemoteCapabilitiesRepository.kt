package app.artifact

import kotlinx.coroutines.sync.withLock

// Written from its callers in RefreshTicketLambda (reuseBlock, startRefresh); no file
// holds the class. Guess: it answers over the built MobileAccessController, one request per ticket at a time.
/** The remote capabilities (mobile access) of a signed-in account, refreshed per [RefreshTicket]. */
internal class RemoteCapabilitiesRepository(private val controller: MobileAccessController) {
    /** The state decided already, when [key] is still the controller's policy key; null asks for a refresh. */
    suspend fun reusableResult(ticket: RefreshTicket, key: ArtifactPolicyKey?): Reused? = ticket.requestMutex.withLock {
        if (key != null && key == controller.currentPolicyKey() && key.environment == ticket.environment) {
            Reused(controller.currentState())
        } else {
            null
        }
    }

    /** Fetches the capabilities for [ticket] anew (a foreground check) and returns the access state decided. */
    suspend fun refresh(ticket: RefreshTicket): MobileAccessState = ticket.requestMutex.withLock {
        controller.refreshForTrigger(PolicyLookup.FOREGROUND)
    }
}
