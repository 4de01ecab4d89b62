package app.cytalio

import java.io.File

/**
 * The bot profile's avatar file source over the app's avatar cache: a file is the one the signed-in
 * account holds for an avatar (its id or its path on the server, ProfileRepository.loadAvatar); the
 * write-back actions run at once on the caller's thread (the profile state is a state flow).
 */
class FileSourceImpl(
    private val profiles: ProfileRepository,
    /** The bot whose cached avatar catalog [QbotAvatarCacheLoader] reads; none, no catalog. */
    internal val cacheKey: QbotAuxiliaryOwner? = null,
) : FileSource {
    /** The auxiliary cache the catalog is read from (QbotAvatarCacheLoader). */
    internal val cache: QbotAuxiliaryCache get() = profiles.auxiliary

    /** Whether [cacheKey]'s account is still the signed-in one (QbotWaitCoroutine kind 0). */
    internal fun isOwnerCurrent(): Boolean =
        cacheKey != null && profiles.sessions.currentAuth()?.ownerKey == cacheKey.account

    /** The cached file for an avatar url, or null when the url is blank or nothing is cached. */
    suspend fun cachedFile(url: String): File? = url.takeIf(String::isNotBlank)?.let { profiles.loadAvatar(it) }

    /** Runs a write-back action (DeferredAction2) against the profile state. */
    fun update(action: () -> Any?) {
        action()
    }

    override suspend fun findFile(key: String): File? = cachedFile(key)

    override suspend fun fetchFile(url: String): File? = cachedFile(url)

    override fun runSourceAction(action: () -> Any?) = update(action)
}
