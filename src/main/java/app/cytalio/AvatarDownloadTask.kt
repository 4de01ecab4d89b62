package app.cytalio

import app.auth3.CacheGenerationKey
import app.feedback.ApiService
import okhttp3.coroutines.executeAsync

/**
 * Part bots (botsK, s43): the download [AvatarFileLoader] hands the avatar cache: the bytes of the avatar at a path
 * of [baseUrl] (or a whole url), fetched with the signed-in token while [account] is still the signed-in account on
 * that server; null otherwise, or when the server answers no image.
 */
class AvatarDownloadTask(
    private val profiles: ProfileRepository,
    private val account: CacheGenerationKey,
    private val baseUrl: String,
) : suspend (String) -> ByteArray? {
    override suspend fun invoke(path: String): ByteArray? {
        if (profiles.sessions.currentAuth()?.matches(account) != true || profiles.api.currentBaseUrl() != baseUrl) return null
        val url = if (path.startsWith("https://") || path.startsWith("http://")) path else baseUrl.trimEnd('/') + path
        val headers = profiles.api.buildHeaders(profiles.api.credentialStore.snapshot().accessToken, emptyMap())
        val call = profiles.api.transport.rawClient.value.newCall(ApiService.buildRequest(url, headers))
        return call.executeAsync().use { response ->
            if (response.isSuccessful) kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { response.body.bytes() } else null
        }
    }
}
