package app.session2

import app.feedback.ApiClient
import com.alnevio.mobile.data.repositories.AlnevioRemoteControlStatusResponse
import com.squareup.moshi.JsonDataException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Decodes the remote-control status body with the client's Moshi; a body that decodes to null
 * fails as JsonDataException.
 */
class RemoteControlStatusDecoder(
    val client: ApiClient,
    val body: String,
    val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> AlnevioRemoteControlStatusResponse {
    override suspend fun invoke(scope: CoroutineScope): AlnevioRemoteControlStatusResponse =
        client.moshi.adapter(AlnevioRemoteControlStatusResponse::class.java).fromJson(body)
            ?: throw JsonDataException("remote-control status body is null")
}
