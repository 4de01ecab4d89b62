/*
 * Holds the lease store active while run executes; finally clears it however run exits.
 */
package app.cytalio

import kotlinx.coroutines.yield

class LeaseTask(private val lease: LegalStateStore) {
    suspend fun run() {
        lease.setActive(true)
        try {
            yield()
            throw NoWhenBranchMatchedException()
        } finally {
            lease.setActive(false)
        }
    }
}
