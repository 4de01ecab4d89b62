/*
 * Query settings: a scope, a per-group limit, an online-only filter.
 */
package app.model

data class SessionGroupsQuery(
    val scope: SessionScope,
    val limitPerGroup: Int,
    val onlineOnly: Boolean,
)
