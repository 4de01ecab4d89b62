package fileio

/** File lookups of the bots' avatar cache (FindCachedAvatarCoroutine calls it). */
object CloseUtils {
    /**
     * The server path an avatar is cached under: [avatar] itself when it is a path, else the qbot avatars path of
     * that avatar id; null when the avatar or the account [accountKey] is blank (nothing can be cached for it).
     */
    @JvmStatic
    fun fetchFileUrl(avatar: String, accountKey: String): String? {
        if (avatar.isBlank() || accountKey.isBlank()) return null
        return if (avatar.startsWith("/")) avatar else "/api/v1/qbot/avatars/$avatar"
    }
}
