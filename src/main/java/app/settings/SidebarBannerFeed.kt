package app.settings

import app.auth3.AuthSessionManager
import app.auth3.SignedIn
import app.model.AuthSession
import app.model.AuthenticatedUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull

/** What ResumedReloadAction reads through SidebarBannerViewModel. */
internal object BannerPlacement

internal val LoadingBanner: SidebarBannerState = SidebarBannerState.Loading
internal val FallbackBanner: SidebarBannerState = SidebarBannerState.Hidden

internal val SignedIn.account: AuthSession get() = session
internal val AuthSession.identity: AuthenticatedUser get() = user
internal val AuthSession.settings: BannerAccountSettings get() = BannerAccountSettings

/** No account setting of this build hides the banner. */
internal object BannerAccountSettings {
    fun isBannerHidden() = false
}

/** The signed-in state and the profile of the account it holds. */
class BannerAccounts(private val sessions: AuthSessionManager) {
    val states get() = sessions.stateView

    fun loadProfile(id: String): AuthenticatedUser? = sessions.currentSession()?.user?.takeIf { it.id == id }
}

class BannerItem(val id: String, val payload: Any?)

/** The banner feed: the last published item, delivered when the filter accepts its payload. */
class BannerService {
    val latest = MutableStateFlow<BannerItem?>(null)

    internal fun observe(placement: BannerPlacement, accept: (Any?) -> Boolean): Flow<BannerItem> =
        latest.filterNotNull().filter { accept(it.payload) }
}
