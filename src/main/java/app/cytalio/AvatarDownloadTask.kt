package app.cytalio

import app.auth3.CacheGenerationKey
import app.feedback.ApiClient
import app.feedback.ApiService
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.coroutines.executeAsync

/**
 * The download [AvatarFileLoader] hands the avatar cache: the bytes of the avatar at a path
 * of [baseUrl] (or a whole url, sent the token only on that server), fetched with the signed-in token while [account] is still the signed-in account on
 * that server; null otherwise, or when the server answers no image.
 */
class AvatarDownloadTask(
    private val profiles: ProfileRepository,
    private val account: CacheGenerationKey,
    private val baseUrl: String,
) : suspend (String) -> ByteArray? {
    override suspend fun invoke(path: String): ByteArray? {
        if (profiles.sessions.currentAuth()?.matches(account) != true || profiles.api.currentBaseUrl() != baseUrl) return null
        return profiles.api.signedCall(baseUrl, path).executeAsync().use { response ->
            if (response.isSuccessful) kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { response.body.bytes() } else null
        }
    }
}

/** The GET of [path] at [baseUrl] (or of a whole url), signed in when it goes to [baseUrl]'s own server: the avatar downloads' call. */
internal fun ApiClient.signedCall(baseUrl: String, path: String): Call {
    val url = if (path.startsWith("https://") || path.startsWith("http://")) path else baseUrl.trimEnd('/') + path
    // The token goes only to the base's own scheme, host and port; a url anywhere else is fetched without it.
    val base = baseUrl.toHttpUrlOrNull()
    val sameOrigin = url.toHttpUrlOrNull()?.let { base != null && it.scheme == base.scheme && it.host == base.host && it.port == base.port } == true
    return transport.rawClient.value.newCall(ApiService.buildRequest(url, buildHeaders(credentialStore.snapshot().accessToken.takeIf { sameOrigin }, emptyMap())))
}
