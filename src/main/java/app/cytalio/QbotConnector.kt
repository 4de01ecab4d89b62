package app.cytalio

import app.api.ProfileApi
import app.api.baseUrl
import app.common.QbotOperationBudget
import app.control.applyControlProfile
import app.profiles.toControlProfile
import app.sellerel.AgentUiUtils
import app.auth3.AuthSessionManager as QbotSessionLoader
import com.alnevio.mobile.features.qbot.QbotControlProfile

class QbotConnector(
    val api: ProfileApi,
    val store: QbotProfileRepository2,
    val sessions: QbotSessionLoader,
    val profiles: ProfileCache,
    val prefetch: SessionPrefetcher,
    val profileEvents: QbotProfileEvents,
    val auxiliary: QbotAuxiliaryCache
) {
    /**
     * A null session id yields no settings without opening anything.
     */
    suspend fun connect(sessionId: String?): CachedQbotSettings? {
        if (sessionId == null) {
            return null
        }
        val connection = openSession(sessionId)
        val response = (connection.session as QbotRepository).profileResponse
        // The third profile field is cleared before the profile is applied.
        val profile: QbotControlProfile? = response?.toControlProfile()?.let { known ->
            known.copy(known.component1(), known.component2(), null).also { applyControlProfile(it) }
        }
        // The profile is applied before loading finishes, but settings are returned only if
        // loading completes within a budget of 15; otherwise the caller gets null.
        return if (connection.awaitLoaded(QbotOperationBudget(15))) {
            CachedQbotSettings(connection, profile)
        } else {
            null
        }
    }

    suspend fun openSession(sessionId: String): QbotSettingsRepository {
        val session = store.refreshProfile(sessionId)
        val baseUrl = api.baseUrl()
        // An empty base URL fails with a QbotEndpointException before any connection is built,
        // though the profile refresh has already run.
        if (baseUrl.isEmpty()) {
            throw QbotEndpointException(0)
        }
        return QbotSettingsRepository(this, session, baseUrl)
    }

    /**
     * After the server accepted a bot's deletion: the bot's cached profile goes, for the account the delete was
     * sent for (nothing when another account signed in since), then [onStopped] runs.
     */
    suspend fun stopRuntimeAfterDelete(generation: app.auth3.CacheGenerationKey, botId: String, onStopped: ActionCallback) {
        if (sessions.getSessionSnapshot()?.matches(generation) != true) return
        profiles.deleteProfile(generation.userId, api.baseUrl(), botId)
        onStopped.onAction()
    }

    /** [connect] under the name its suspension frame (RefreshContinuation) re-enters: the bot's settings read again. */
    /** Whether a bot's profile is loaded in the memory cache under any account (the probe [CacheProbeCoroutine] registers). */
    fun containsLoadedTask(botId: String): Boolean {
        val botKey = AgentUiUtils.uiPart("bot", botId)
        synchronized(profiles.lock) {
            return profiles.memoryCache.keys.any { (it as? Pair<*, *>)?.second == botKey }
        }
    }

    suspend fun refresh(sessionId: String?): CachedQbotSettings? = connect(sessionId)
}

/** The connector under the name the bot's cache actions hold it by (DeleteCacheAction: its profile events purge a deleted bot). */
typealias CacheRepository = QbotConnector
