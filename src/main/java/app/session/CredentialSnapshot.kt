package app.session

import app.qcs.OwnerCacheState
import app.remote.ConfigTransport
import app.auth3.UserTimestamp

/**
 * The dynamic configuration's owner while a user is signed in (SessionManager builds it): the
 * session record its refreshes run under, the owner's cache, the endpoint and transport the
 * refreshes use, whether the first refresh runs at once, and the poll schedule after it.
 */
class CredentialSnapshot(
    val record: UserTimestamp,
    val cacheState: OwnerCacheState,
    val baseUrl: String,
    val client: ConfigTransport,
    val immediate: Boolean,
    val schedule: PollSchedule,
)
