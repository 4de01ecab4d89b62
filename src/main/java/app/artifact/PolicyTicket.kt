package app.artifact

import kotlinx.coroutines.sync.Mutex

/**
 * One policy refresh: the generation it belongs to, the account and API environment it was
 * started for, and the mutex that everyone who joined it waits on.
 */
data class PolicyTicket(
    val generation: Long,
    val account: String,
    val environment: String,
    val mutex: Mutex,
)

/** How a policy refresh starts: by reusing a fresh decision, or with a ticket to fetch under. */
sealed interface PolicyRefreshStart

data class ReusedDecision(val state: MobileAccessState) : PolicyRefreshStart

data class StartedRefresh(val ticket: PolicyTicket) : PolicyRefreshStart
