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
}

/** The language the qbot requests are sent in, read on every call. */
class QbotRequestConfig(val localeProvider: () -> String)
