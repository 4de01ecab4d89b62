package app.session2

import app.cache2.UserCacheDaoLease
import app.model.VmHistoryScope

/**
 * Carries the epoch and ordinal captured alongside a lease.
 */
data class Ticket(
    val scope: VmHistoryScope,
    val lease: UserCacheDaoLease,
    val epoch: String,
    val ordinal: Long
) {
    /** The ticket as TurnRefreshLambda's gate key names it: its cache epoch (guess: tickets of one epoch write alike). */
    val id: String get() = epoch
}
