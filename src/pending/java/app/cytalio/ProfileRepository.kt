package app.cytalio

import app.auth3.AuthSessionManager
import app.feedback.ApiClient

/**
 * The qbot profiles of the signed-in account, with the caches that keep their payloads, avatars
 * and auxiliary catalogues between runs.
 */
class ProfileRepository(
    val api: ApiClient,
    val profiles: QbotProfileRepository2,
    val sessions: AuthSessionManager,
    val cache: ProfileCache,
    val avatars: QbotAvatarCache,
    val auxiliary: QbotAuxiliaryCache,
)
