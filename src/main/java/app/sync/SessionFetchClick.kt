package app.sync

import app.auth3.AuthSessionManager

/**
 * The detail controller's source of a session's detail as DetailPrefetchAction builds it (part chat, chatK): the
 * sign-in it fetches under, the charging label, the quota fetcher, a completion and its [kind] (21 there). The
 * controller keeps it (`detailSource`) and no built file reads it yet, so only the captured values are held.
 */
class SessionFetchClick(
    val session: AuthSessionManager,
    val label: String,
    val fetcher: Any?,
    val completion: Any?,
    val kind: Int,
)
