package app.artifact

import app.auth3.AuthSessionManager as AccountSessionStore
import app.auth3.EndpointConfig
import app.banner.BannerRequest
import app.chat.GuideContent
import app.chat.GuideLoader
import app.config.BannerConfig
import app.core.KeyedRequest
import app.diagnostics.AppLogger
import app.model.ServiceAccessContext as Region
import app.cytalio.SessionGuard
import app.settings.SidebarBannerState
import app.settings.SidebarBannerViewModel
import app.settings.resolveBannerState

/**
 * Block that tells whether the current session and environment are still [expected] and [environment].
 */
internal fun AccountSessionStore.isStillCurrentBlock(expected: Pair<String, Region>?, environment: String) = suspend {
    val session = currentSession()
    // A missing session becomes null, so it matches only an expected null.
    val current = if (session != null) Pair(session.user.id, session.serviceAccess) else null
    // A current session still fails the check once the environment name has changed.
    current == expected && EndpointConfig.getWebsiteUrl() == environment
}

/**
 * Block that runs [action] only while [accountId] is still the current account.
 */
internal fun SessionGuard.runIfAccountBlock(accountId: String, action: () -> Unit) = suspend {
    // The action is skipped when the account switched before this block ran.
    if (config.currentAccountId() == accountId) {
        action()
        true
    } else {
        false
    }
}

/**
 * Block that publishes [content] if [request] is still the active one and nothing was published yet.
 */
internal fun GuideLoader.publishBlock(request: KeyedRequest<String>, content: GuideContent) = suspend {
    // Identity compare: an equal but newer request must not publish stale content.
    if (activeRequest === request && request.key == currentKey() && guide.value == null) {
        // Only the first content is published; later results for the same request are dropped.
        guide.value = content
    }
}

/**
 * Block that resolves the sidebar banner state for [request] from [config].
 */
internal fun SidebarBannerViewModel.resolveBannerBlock(request: BannerRequest, config: BannerConfig) = suspend {
    if (request.accountId != currentAccountId()) {
        // A request for another account clears the banner instead of resolving it.
        clearBanner()
    } else {
        val last = lastRequest
        // A new version or account invalidates the shown banner until it is resolved again.
        if (last == null || last.version != config.version || last.accountId != request.accountId) {
            bannerState.value = SidebarBannerState.Loading
        }
        // Recorded before the enabled check, so a disabled config still counts as seen.
        lastRequest = request
        if (config.enabled) {
            val content = config.content
            // No content hides the banner; a null resolved state leaves the current state
            // unchanged.
            val state: SidebarBannerState? = if (content == null) {
                SidebarBannerState.Hidden
            } else {
                resolveBannerState(capabilities::supportsInternal, content.payload)
            }
            if (state != null) {
                bannerState.value = state
                AppLogger.info(
                    "Northwind.Settings",
                    "sidebar_banner stage=resolved state=" + state.javaClass.simpleName,
                )
            }
        }
    }
}
