/*
 * Runs as a callback that routes a qbot entry either straight to a conversation or to onboarding,
 * and ignores the entry when its request id no longer matches the view model's current one. The
 * conversation path resets onboarding state before opening, and the onboarding path fills the
 * state from the entry's profile and avatar catalog.
 */
package app.cytalio

import android.os.SystemClock
import app.diagnostics.AppLogger

class QbotEntryNavigation(
    private val requestId: Long,
    private val viewModel: QbotViewModel,
    private val entry: FullArtifactDestination,
    private val startedAt: Long,
    private val onOpenConversation: (String) -> Unit,
    private val showCapabilities: Boolean,
    private val trackOnboarding: Boolean
) : () -> Unit {
    override fun invoke() {
        val currentRequestId = viewModel.currentRequestId
        // A request id that differs from the view model's current one leaves state and navigation
        // untouched.
        if (requestId != currentRequestId) return
        val conversationId = entry.conversationId
        if (!entry.shouldShowSetup && conversationId != null) {
            // Reset to a default onboarding state before navigating away.
            viewModel.state.value = QbotOnboardingContentUiState()
            AppLogger.info(
                "Alnevio.App",
                "qbot entry destination=conversation elapsed_ms=${SystemClock.elapsedRealtime() - startedAt}"
            )
            viewModel.conversationNavigator.open(conversationId, entry.conversationKey)
            onOpenConversation.invoke(conversationId)
            return
        }
        if (requestId != currentRequestId) return

        val profile = entry.profile
        val catalog = entry.qbotAvatarCatalog
        val avatars = catalog?.avatars.orEmpty()
        if (avatars.isEmpty()) AppLogger.info("Alnevio.App", "qbot setup_read avatars=local_fallback")
        // With tracking off or no tracker, viewModel.onboarding is set to null.
        val onboarding = if (trackOnboarding) {
            viewModel.onboardingTracker?.start("qbot_onboarding")
        } else {
            null
        }
        viewModel.onboarding = onboarding
        // The profile's avatar wins over the catalog default, but only if the catalog offers it.
        val selectedAvatarId = catalog?.let { avatarCatalog ->
            listOfNotNull(profile?.avatarId, avatarCatalog.defaultAvatarId).firstOrNull { candidate ->
                avatarCatalog.avatars.any { it.id == candidate }
            }.orEmpty()
        }.orEmpty()
        // For example, profile avatar "b" missing from catalog [a, c] with default "c" gives "c";
        // with no catalog the id is empty.
        viewModel.state.value = QbotOnboardingContentUiState(
            botName = profile?.name.orEmpty(),
            selectedAvatarId = selectedAvatarId,
            availableAvatars = avatars,
            apiBaseUrl = entry.serviceBaseUrl,
            showCapabilities = showCapabilities,
            loadsRemoteAvatar = entry.loadAvatar
        )
        AppLogger.info("Alnevio.App", "qbot entry destination=onboarding")
    }
}
