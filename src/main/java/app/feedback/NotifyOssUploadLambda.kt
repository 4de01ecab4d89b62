/*
 * Tells the feedback backend that the object stored under ossKey belongs to a request, then
 * returns the parsed reply. The code needs a configured context, builds a JSON body with Moshi and
 * adds the common headers. It then signs the request one of two ways: Cosy headers when the user
 * has an OAuth token, otherwise an HMAC keyed by the machine id. It runs the PUT on the
 * short-timeout client, logs both the request and the reply, and turns failures into exceptions.
 */
package app.feedback

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.core.networking.FeedbackApiClient
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.UUID

class NotifyOssUploadLambda(
    private val service: FeedbackApi,
    private val params: DiagnosticUploadParams,
    private val ossKey: String
) {
    suspend operator fun CoroutineScope.invoke(): FeedbackApiClient.DiagnosticUploadResponse {
        val context = service.context
        val moshi = service.moshi
        // With no context there is no base URL, user info or signing key, so the code fails before
        // it builds anything.
        if (context == null) {
            throw NotConfiguredException.NOT_CONFIGURED
        }
        val createUserInfo = context.userInfo
        val baseUrl = context.baseUrl
        // The request id is placed in the query string as it stands, with no URL encoding.
        val path = "/issue/file/diagnose/upload?request_id=${params.requestId}"
        val url = "$baseUrl$path"
        val uuid = UUID.randomUUID().toString()

        val extra = service.serializeExtra(params)
        val matchesAccount = FeedbackApi.matchesAccount(service, params, context)
        
        val adapter = moshi.adapter(FeedbackApiClient.OSSNotifyBody::class.java)
        val jsonBody = adapter.toJson(FeedbackApiClient.OSSNotifyBody(
            requestId = params.requestId,
            ideType = context.idePlatform,
            ideVersion = "2.0.1",
            description = params.description,
            ossKey = ossKey,
            tags = params.tags?.plus(",timeout:upload") ?: "timeout:upload",
            plan = if (matchesAccount) params.plan else null,
            credits = if (matchesAccount) params.credits else null,
            userName = params.userName,
            userEmail = params.userEmail,
            userId = params.userId,
            imageUrls = params.imageUrls.takeIf { it.isNotEmpty() }?.joinToString(","),
            orgId = createUserInfo?.orgId?.trim()?.takeIf { it.isNotEmpty() },
            extra = extra
        ))
        val str = jsonBody
        val requestBody = str.toRequestBody("application/json".toMediaType())
        // Byte length of the encoded body, used for the common headers and the signature
        val contentLength = requestBody.contentLength().toInt()
        
        val reqBuilder = okhttp3.Request.Builder()
        reqBuilder.url(url)
        reqBuilder.method("PUT", requestBody)
        // The uuid passed here is the same one signed in the HMAC branch. The header() call below
        // replaces any Content-Type set earlier.
        service.addCommonHeaders(reqBuilder, context, uuid, contentLength)
        reqBuilder.header("Content-Type", "application/json")

        var authType = "HMAC"
        
        // The Cosy signature covers the full URL and the exact JSON string, so the body must not
        // change after this point.
        if (createUserInfo?.securityOAuthToken != null) {
            authType = "COSY"
            val result = RequestSigner.createAuthResult(createUserInfo, url, str)
            reqBuilder.header("Cosy-User", result.userId)
            reqBuilder.header("Cosy-Key", result.key)
            reqBuilder.header("Cosy-Date", result.timestamp.toString())
            reqBuilder.header("Authorization", result.authToken)
        } else {
            val hmacSecret = context.machineId
            val contentLengthInt = contentLength
            // The HMAC branch signs the body length, the method and the path without its query
            // string.
            val result = RequestSigner.createHmacSignature(
                contentLengthInt,
                "PUT",
                "/issue/file/diagnose/upload",
                uuid,
                hmacSecret
            )
            reqBuilder.header("X-Client-Timestamp", result.timestamp)
            reqBuilder.header("Authorization", "Signature ${result.signature}")
        }
        
        val logMsg = "[notifyOSSUpload] PUT $url (contentLength=$contentLength, auth=$authType)"
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", logMsg, null)
        
        // execute() blocks the calling thread until the reply arrives or the short client's
        // timeout expires.
        val call = service.shortTimeoutClient.newCall(reqBuilder.build())
        val response = call.execute()

        val code = response.code
        // The body can only be read once. It is kept for logging and parsing, and the log shows at
        // most 500 characters.
        val body = response.body?.string()
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "[notifyOSSUpload] response code=$code, body=${body?.take(500)}", null)
        
        // The failure check comes after the log, so error bodies are still recorded.
        if (!response.isSuccessful) {
            throw HttpErrorException(code)
        }
        
        val notifyAdapter = moshi.adapter(FeedbackApiClient.DiagnosticUploadResponse::class.java)
        // A null body is parsed as "". A JSON null parses to null, which is reported as
        // INVALID_RESPONSE.
        val result = notifyAdapter.fromJson(body.orEmpty())
        return result ?: throw InvalidResponseException2.INVALID_RESPONSE
    }
}
