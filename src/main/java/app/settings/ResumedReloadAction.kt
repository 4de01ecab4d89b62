/*
 * Keeps the sidebar banner in step with sign-in state while the lifecycle is resumed. For each
 * auth state it either clears the banner, or loads the profile and feeds each banner item from the
 * banner service into the view model. If the feed fails, it falls back to a fallback banner.
 */
package app.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.auth3.SignedIn
import app.camera.tasks.BannerRequest
import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest

internal class ResumedReloadAction(
            private val enabled: Boolean,
            private val lifecycle: Lifecycle,
            private val viewModel: SidebarBannerViewModel,
        ) {

            suspend fun run() {
                if (enabled) {
                    // Restarts the whole pipeline each time the lifecycle reaches RESUMED and
                    // cancels it when the lifecycle drops below.
                    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        // collectLatest cancels an in-flight profile load or banner feed as soon
                        // as a new auth state arrives.
                        viewModel.authRepository.states.collectLatest { state ->
                            val account = (state as? SignedIn)?.account
                            // Signed-out states and accounts whose settings hide the banner clear
                            // it and wait for the next state.
                            if (account == null || account.settings.isBannerHidden()) {
                                viewModel.clearBanner()
                                return@collectLatest
                            }
                            val profile = viewModel.authRepository.loadProfile(account.identity.id)
                            if (profile == null) {
                                viewModel.clearBanner()
                                return@collectLatest
                            }
                            val requestTag = viewModel.requestTag()
                            // The filter passed to observe keeps only items that supportsInternal
                            // accepts.
                            val supports = viewModel.capabilities::supportsInternal
                            try {
                                viewModel.bannerService.observe(BannerPlacement) { supports(it) }
                                    .collectLatest { item ->
                                        currentCoroutineContext().ensureActive()
                                        val request = BannerRequest(profile, requestTag, item.id, account.identity.id)
                                        viewModel.applyBanner(request, item)
                                    }
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                AppLogger.log(
                                    "Acme.Settings",
                                    "sidebar_banner stage=fallback error_type=${e.javaClass.simpleName}",
                                    null,
                                )
                                // A failed banner feed replaces a still-loading banner with the fallback one
                                if (viewModel.bannerState.value == LoadingBanner) {
                                    viewModel.bannerState.value = FallbackBanner
                                }
                            }
                        }
                    }
                }
            }
        }
