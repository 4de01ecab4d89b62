package app.cytalio

import app.auth3.AuthSessionManager
import app.feedback.ApiClient

/**
 * The qbot profiles of the signed-in account, with the caches that keep their payloads, avatars
 * and auxiliary catalogues between runs.
 */
class ProfileRepository internal constructor(
    val api: ApiClient,
    val profiles: QbotProfileRepository2,
    val sessions: AuthSessionManager,
    val cache: ProfileCache,
    internal val avatars: QbotAvatarCache,
    internal val auxiliary: QbotAuxiliaryCache,
) {
    /** The avatar cache under the name the profile sources save the chosen avatar through. */
    internal val avatarSaver: QbotAvatarCache get() = avatars

    /** The settings the qbot requests go out with. */
    val config: QbotRequestConfig = QbotRequestConfig {
        api.extraHeadersProvider()["Accept-Language"] ?: java.util.Locale.getDefault().toLanguageTag()
    }

    /** [botId]'s session: the bot's repository for the signed-in account, its profile fetched again (CollectContinuation's frame). */
    suspend fun resolveSession(botId: String): QbotRepository = profiles.refreshProfile(botId)

    /**
     * The avatar cached at [avatar] (an avatar id, or its path on the server) for the signed-in account on the
     * current server (FetchContinuation2's frame); null when none is, or no account is signed in.
     */
    suspend fun loadAvatar(avatar: String): java.io.File? {
        val auth = sessions.currentAuth() ?: return null
        val baseUrl = api.currentBaseUrl().takeIf(String::isNotEmpty) ?: return null
        val path = if (avatar.startsWith("/")) avatar else "/api/v1/qbot/avatars/$avatar"
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            avatars.findCachedFile(baseUrl, auth.ownerKey, null, path)
        }
    }

    /** [botId]'s cached profile for the signed-in account and server (FileContinuation's frame); null when none is. */
    suspend fun loadProfileBundle(botId: String): com.alnevio.mobile.features.qbot.QbotProfileResponse? =
        profiles.loadProfile(botId)
}

/** The language the qbot requests are sent in, read on every call. */
class QbotRequestConfig(val localeProvider: () -> String)
