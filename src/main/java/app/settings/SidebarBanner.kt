package app.settings

import app.auth3.AuthSessionManager
import app.auth3.DeepLinkRouter
import app.banner.BannerRequest
import kotlinx.coroutines.flow.MutableStateFlow

/** The sidebar banner's state as app.artifact's resolveBannerBlock sets it. */
sealed interface SidebarBannerState {
    data object Loading : SidebarBannerState
    data object Hidden : SidebarBannerState
    data class Shown(val payload: Any) : SidebarBannerState
}

/** What resolveBannerBlock reads and sets: the signed-in account, the last request and the banner's state. */
class SidebarBannerViewModel(private val sessions: AuthSessionManager, val capabilities: DeepLinkRouter) {
    var lastRequest: BannerRequest? = null
    val bannerState = MutableStateFlow<SidebarBannerState>(SidebarBannerState.Loading)

    val authRepository = BannerAccounts(sessions)
    val bannerService = BannerService()
    private var requests = 0

    fun currentAccountId(): String? = sessions.currentSession()?.user?.id

    fun requestTag(): String = "sidebar-${++requests}"

    /** An item of the feed for the request's account is shown as its payload resolves. */
    fun applyBanner(request: app.camera.tasks.BannerRequest, item: BannerItem) {
        if (request.accountId != currentAccountId()) return clearBanner()
        resolveBannerState(capabilities::supportsInternal, item.payload)?.let { bannerState.value = it }
    }

    /** A request for another account: nothing is shown and the next request starts over. */
    fun clearBanner() {
        lastRequest = null
        bannerState.value = SidebarBannerState.Hidden
    }
}

/** A payload the app can open is shown; one it cannot is hidden; no payload resolves to nothing (state kept). */
fun resolveBannerState(supports: (Any?) -> Boolean, payload: Any?): SidebarBannerState? = when {
    payload == null -> null
    supports(payload) -> SidebarBannerState.Shown(payload)
    else -> SidebarBannerState.Hidden
}
