/*
 * Gathers sign-out side effects that span several features: logging the push-token state with the
 * end reason, clearing the web session and its cookies, replacing only the access token while a
 * credential generation still matches, and resetting in-memory or per-account task state. The two
 * reset methods overlap on the active conversation and the banner queue. resetSessionState also
 * drops caches and the credential generation. clearLocalTaskState also forgets the environment
 * selection and the session-list refresh flag.
 */
package app.auth3

import app.benefits.CreditGrantController
import app.cache2.CacheSession
import app.cache2.ArtifactCache
import app.chat.EnvironmentSelectionStore
import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.notification.ActiveConversationTracker
import app.notification.setActiveConversation
import app.notification.setActiveConversationStatus
import app.liveactivity.LiveActivityTokenManager
import app.notification.PendingEventQueue
import app.notification.SessionRefreshState
import app.session2.PushTokenRegistrar
import app.voice6.CacheHolder
import javax.inject.Provider

/**
 * The web session manager is taken as a Provider and is resolved only when clearWebSession runs,
 * not when this object is built.
 */
class LogoutCoordinator internal constructor(
    private val activeConversationTracker: ActiveConversationTracker,
    private val inAppTaskCompletionBannerCoordinator: PendingEventQueue,
    private val sessionListInvalidationTracker: SessionRefreshState,
    val creditGrantBannerNotifier: CreditGrantController,
    val artifactDiskCache: ArtifactCache,
    private val newTaskEnvironmentSelectionStore: EnvironmentSelectionStore,
    val apiClient: ApiClient,
    private val artifactCacheScopeProvider: CacheSession,
    private val fcmTokenRepository: PushTokenRegistrar,
    internal val liveTaskActivityController: LiveActivityTokenManager,
    private val voiceHistoryDetailMemoryCache: CacheHolder,
    private val webSessionCache: Provider<WebSsoSessionManager>
) {
    val trafficStatsTagger = TrafficStatsTagger()

    /**
     * Unregisters the push token through [fcmTokenRepository] and logs the outcome.
     * [reason] is only recorded in the logs; failures are logged and rethrown.
     */
    suspend fun unregisterPushToken(reason: SessionEndReason) {
        // Only Exception is caught, so the warning and the rethrow cover ordinary failures, while
        // Errors propagate with no log line.
        try {
            val summary = fcmTokenRepository.currentState()
            AppLogger.info(
                "App.Auth",
                "push_token_unregister result=${summary.wireName} reason=${reason.value}",
                null
            )
        } catch (err: Exception) {
            // Failures are logged under the notification tag and successes under the auth tag.
            // Only the exception's class name is logged, not its message.
            AppLogger.warn(
                "App.Notification",
                "push_token_unregister result=failure reason=${reason.value} " +
                    "error_type=${err.javaClass.simpleName}",
                null
            )
            // Rethrowing leaves it to the caller to decide whether sign-out goes on after this
            // step fails.
            throw err
        }
    }

    /** Clears the web session, including persistent cookies. */
    suspend fun clearWebSession() {
        webSessionCache.get().clearSession(clearCookies = true)
    }

    /**
     * Returns the Boolean from updateIfGeneration. The copy keeps every other stored credential
     * field and replaces only the access token.
     */
    fun setAccessTokenIfCurrent(generation: Long, accessToken: String): Boolean {
        return apiClient.credentialStore.updateIfGeneration(generation) {
            it.copy(accessToken = accessToken)
        }
    }

    fun resetSessionState() {
        activeConversationTracker.setActiveConversation(id = null, title = null)
        activeConversationTracker.setActiveConversationStatus(null)
        inAppTaskCompletionBannerCoordinator.reset()
        creditGrantBannerNotifier.cancel()
        artifactCacheScopeProvider.closeSnapshot()
        // Resets the generation on the same credential store that setAccessTokenIfCurrent checks
        // against.
        apiClient.credentialStore.resetGeneration()
        voiceHistoryDetailMemoryCache.evictAll()
    }

    /**
     * Clears the per-account task state:
     *  - the remembered environment/product selection (persisted to SharedPreferences),
     *  - the active-conversation binding and in-app completion banner state,
     *  - the session-list refresh flag.
     */
    fun clearLocalTaskState() {
        newTaskEnvironmentSelectionStore.clear()
        activeConversationTracker.setActiveConversation(id = null, title = null)
        activeConversationTracker.setActiveConversationStatus(null)
        inAppTaskCompletionBannerCoordinator.reset()
        // The return value is discarded, because the call is made only to clear the flag.
        sessionListInvalidationTracker.consumeRefreshFlag()
    }
}
