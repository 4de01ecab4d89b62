/*
 * Holds a session ID, a limit and an optional lease; data-class equality compares all three.
 */
package app.session2

import app.cache2.UserCacheDaoLease

internal data class FirstScreenKey(
    val sessionID: String,
    val limit: Int,
    val lease: UserCacheDaoLease?
)
