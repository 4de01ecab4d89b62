package app.feedback

import kotlinx.coroutines.currentCoroutineContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.coroutines.executeAsync
import okio.buffer
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * One attempt of [ApiClient.sendScopedRequest]: checks the scope, sends the request once through the
 * scoped client and reads at most maxBodyBytes of the answer.
 */
internal class HttpRequestContinuation(
    private val client: ApiClient,
    private val epoch: Long,
    private val baseUrl: String,
    private val check: suspend () -> Boolean,
    private val authenticated: Boolean,
    private val headers: Map<String, String>,
    private val method: String,
    private val url: String,
    private val maxBodyBytes: Long,
    private val endpoint: RemoteEndpoint,
    private val jsonBody: HttpJsonPost?,
    private val fileUpload: HttpFilePost?,
) : suspend (String) -> HttpResponse {
    override suspend fun invoke(token: String): HttpResponse {
        client.verifyScopeCurrent(epoch, baseUrl, check, if (authenticated) token else null)
        // An unauthenticated request goes out with a blank token, so no Authorization header.
        val body = when {
            jsonBody != null -> jsonBody.body.toRequestBody("application/json; charset=utf-8".toMediaType())
            fileUpload != null -> MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileUpload.filename, FileRequestBody(fileUpload)).build()
            else -> null
        }
        val request = ApiService.buildRequest(url, client.buildHeaders(if (authenticated) token else "", headers)).newBuilder()
            .method(method, body)
            .tag(RemoteEndpoint::class.java, endpoint)
            .tag(ProcessingFlag::class.java, ProcessingFlag())
            .build()
        var http = client.transport.scopedClient.value
        if (jsonBody != null) http = http.newBuilder().readTimeout(jsonBody.readTimeoutMillis, TimeUnit.MILLISECONDS).build()
        val response = try {
            http.newCall(request).executeAsync()
        } catch (e: IOException) {
            throw TransportException(e)
        }
        return response.use {
            if (!it.isSuccessful) throw UnexpectedStatusException(it.code, null, it.header("X-Request-Id"))
            val text = LengthLimitedSource(currentCoroutineContext(), maxBodyBytes, Ref.LongRef(), it.body.source()).buffer().readUtf8()
            HttpResponse(it.headers.toMultimap(), it.code, text)
        }
    }
}
