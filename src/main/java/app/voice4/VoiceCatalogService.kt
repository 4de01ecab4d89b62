/*
 * Fetches voice data from the remote API: the voice catalog as a raw response body, and the models
 * of the environment a conversation is bound to. Both paths cast the given marker to the app
 * component to reach the API service, the auth session and the environment stores. Each request
 * sends the current bearer token. The model lookup checks cached environments first, then pages
 * through remote ones until one matches or the pages run out.
 */
package app.voice4

import android.content.Context
import android.os.Build
import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.chat.ActionThunk
import app.feedback.ApiService
import app.feedback.HttpResponse
import app.feedback.UnexpectedStatusException
import app.model.AvailableModel
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.session2.EnvironmentCatalog
import app.session2.EnvironmentRepository
import app.startup2.AppComponent
import app.voice3.RemoteVoiceConversationRepository
import app.voice3.VoiceConversationBinding
import app.voice3.PlanFetcher
import app.voice3.VoiceHttpResponse
import com.squareup.moshi.Moshi
import app.util.UpdateStateSink

class VoiceCatalogService(
    context: Context,
    val session: UpdateStateSink,
) {
    val sdkVersion = Build.VERSION.SDK_INT
    val appContext = context.applicationContext
    val lazyVoiceApi =
        lazy(ActionThunk(7, this))

    /**
     * Returns the body for any 2xx reply. A blank token fails before any request is sent, and any
     * non-2xx status left after the retry throws with that status.
     */
    suspend fun fetchVoices(marker: StateMarker): String {
        val component = marker as AppComponent
        // Trailing slashes are dropped so the joined endpoint has a single slash: a base ending in
        // "/" does not produce "//api".
        val baseUrl = EndpointConfig.getApiBaseUrl().trimEnd('/')
        val endpoint = "$baseUrl/api/v1/remote/voice/voices"
        var token = DeviceInfoProvider(marker, 2).invoke() as String
        if (token.isBlank()) {
            throw IllegalStateException("Missing authenticated Voice session")
        }
        var response = requestWithBearer(component, endpoint, token)
        // The token is refreshed and the request retried only once. A second 401 falls through to
        // the status check below and throws.
        if (response.code == 401) {
            token = (component.settingsHandlers.get() as AuthSessionManager).refreshCredentialNow()
            response = requestWithBearer(component, endpoint, token)
        }
        if (response.code !in 200..299) {
            throw IllegalStateException("Voice catalog request failed status=${response.code}")
        }
        return response.body
    }

    /**
     * Resolves the conversation's binding, then returns the models of the first environment that
     * matches it. A null models list comes back as an empty list.
     */
    suspend fun fetchVoiceModels(
        marker: StateMarker,
        conversationId: String,
    ): List<AvailableModel> {
        val component = marker as AppComponent
        // A repository is built on each call, with this service's requestVoiceApi as its
        // transport.
        val repository =
            RemoteVoiceConversationRepository(
                api = PlanFetcher { path, method, body, token -> requestVoiceApi(marker, path, method, body, token) },
                tokenProvider = { DeviceInfoProvider(marker, 2).invoke() as String },
                moshi = component.clientProvider.get() as Moshi,
                tryRefreshToken = { SessionSuspendAction(4, marker).invoke() as String },
            )
        val binding = repository.getBinding(conversationId)
        val catalog = component.binding117.get() as EnvironmentCatalog
        val cached = catalog.getEnvironments()
        cached.firstOrNull { environment -> isModelAvailable(binding, environment) }
            ?.let { return it.availableModels.orEmpty() }
        // Fewer than 100 cached environments is taken as the complete list, so no remote paging is
        // tried. With 120 cached, paging starts at offset 120 and then advances by each page's
        // size.
        if (cached.size < 100) {
            throw IllegalStateException("Voice model environment unavailable")
        }

        var offset = cached.size
        while (true) {
            val page = (component.binding118.get() as EnvironmentRepository).fetchEnvironmentsTraced(offset)
            // Pages can hold entries of other types; only RemoteEnvironment entries are checked.
            page.environments.filterIsInstance<RemoteEnvironment>().firstOrNull { environment -> isModelAvailable(binding, environment) }
                ?.let { return it.availableModels.orEmpty() }
            // The loop stops on an empty page as well as on hasMore being false. This keeps the
            // loop from retrying the same offset forever when hasMore stays true.
            if (!page.hasMore || page.environments.isEmpty()) {
                throw IllegalStateException("Voice model environment unavailable")
            }
            offset += page.environments.size
        }
    }

    /**
     * A plain GET with a bearer header. Here path is the full endpoint URL built by fetchVoices.
     */
    private suspend fun requestWithBearer(
        marker: StateMarker,
        path: String,
        token: String,
    ): HttpResponse {
        val apiService = (marker as AppComponent).fileProvider.get() as ApiService
        val builder = apiService
        return builder.get(
            path,
            mapOf("Authorization" to "Bearer $token"),
        )
    }

    // The remote voice repository's transport: one request with the bearer token, any method.
    private suspend fun requestVoiceApi(
        marker: StateMarker,
        path: String,
        method: String,
        body: String?,
        token: String,
    ): VoiceHttpResponse {
        val component = marker as AppComponent
        val baseUrl = EndpointConfig.getApiBaseUrl().trimEnd('/')
        val apiService = component.fileProvider.get() as ApiService
        // The service throws on a status other than 2xx; the repository reads that status itself (a 401 refreshes the token).
        return try {
            val reply = apiService.send("$baseUrl$path", mapOf("Authorization" to "Bearer $token"), method, body, null)
            VoiceHttpResponse(reply.code, reply.body)
        } catch (error: UnexpectedStatusException) {
            VoiceHttpResponse(error.code, error.responseBody.orEmpty())
        }
    }

    /**
     * With no binding or a blank target, any cloud environment matches. Otherwise only the
     * environment whose id equals the target matches.
     */
    private fun isModelAvailable(
        binding: VoiceConversationBinding?,
        environment: RemoteEnvironment,
    ): Boolean {
        val targetId = binding?.targetID
        return if (targetId.isNullOrBlank()) {
            environment.type == EnvironmentType.CLOUD
        } else {
            environment.id == targetId
        }
    }
}
