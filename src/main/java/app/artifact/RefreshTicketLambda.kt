package app.artifact

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Block that returns the reusable result for [ticket] and [key].
 */
internal fun RemoteCapabilitiesRepository.reuseBlock(ticket: RefreshTicket, key: ArtifactPolicyKey?) = suspend {
    // Runs later, when the block is invoked, not when it is created.
    reusableResult(ticket, key)
}

/**
 * Starts the refresh for [ticket] in [scope].
 */
internal fun RemoteCapabilitiesRepository.startRefresh(scope: CoroutineScope, ticket: RefreshTicket) =
    scope.async { refresh(ticket) }
