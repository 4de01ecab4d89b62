/*
 * Fetches a bot's avatar file through the repository's avatar cache; returns null without a bot
 * id, or when the scope's base path is empty or not the current base URL.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfileResponse
import java.io.File

class AvatarFileLoader(
    private val service: ProfileRepository,
    private val scope: SourceKey,
) {
    suspend operator fun invoke(response: QbotProfileResponse): File? {
        val botId = response.botId ?: return null
        val avatars = service
        val account = scope.scope
        val basePath = scope.base
        // Only load avatars for the scope that is still the active one
        if (basePath.isEmpty() || avatars.api.currentBaseUrl() != basePath) return null
        // The cache lookup and the download task share the same account and base path.
        return avatars.avatars.cachedQbotAvatar(
            account.ownerKey,
            basePath,
            botId,
            response.avatarUrl,
            AvatarDownloadTask(avatars, account, basePath),
        )
    }
}
