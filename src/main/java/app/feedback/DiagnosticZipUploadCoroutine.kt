/*
 * Sends a diagnostic ZIP and its metadata to the feedback service as one multipart PUT, signs the
 * request, and parses the JSON reply into a DiagnosticUploadResponse. All settings come from the
 * FeedbackApi's context, so it must be set before invoke, or NOT_CONFIGURED is thrown before any
 * work. The auth scheme is picked per call: token headers from RequestSigner when the user has an
 * auth token, otherwise an HMAC signature over the length, method, path, client request id and
 * machine id. The call blocks in execute, which is why FeedbackApi runs it on the IO dispatcher.
 */
package app.feedback

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import app.session2.CommonUtils
import com.alnevio.mobile.core.networking.FeedbackApiClient
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.UUID
import okhttp3.MultipartBody

class DiagnosticZipUploadCoroutine(
    private val api: FeedbackApi,
    private val params: DiagnosticUploadParams,
    private val bytes: ByteArray
) {
    suspend operator fun invoke(): FeedbackApiClient.DiagnosticUploadResponse {
        val uploadParams = params
        val requestId = uploadParams.requestId
        // The config is read once, so every field and header below uses the same snapshot even if
        // the context changes during the call.
        val config = api.context ?: throw NotConfiguredException.NOT_CONFIGURED
        val user = config.user

        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("request_id", requestId)
            .addFormDataPart("ide_type", config.idePlatform)
            .addFormDataPart("ide_version", "2.0.1")
            .addFormDataPart("plugin_version", "")
            .addFormDataPart("description", uploadParams.description)
        // Optional fields are left out of the form when null; they are never sent empty.
        uploadParams.tags?.let { multipart.addFormDataPart("tags", it) }

        // Plan and credits are only sent when the upload belongs to the current account.
        if (FeedbackApi.matchesAccount(api, uploadParams, config)) {
            uploadParams.plan?.let { multipart.addFormDataPart("plan", it) }
            uploadParams.credits?.let { multipart.addFormDataPart("credits", it) }
        }

        uploadParams.userName?.let { multipart.addFormDataPart("user_name", it) }
        uploadParams.userEmail?.let { multipart.addFormDataPart("user_email", it) }
        // The URLs are joined with commas, so ["a", "b"] becomes "a,b"; an empty list sends no
        // img_urls part.
        if (uploadParams.imageUrls.isNotEmpty()) {
            multipart.addFormDataPart("img_urls", uploadParams.imageUrls.joinToString(","))
        }
        uploadParams.userId?.let { multipart.addFormDataPart("user_id", it) }
        // The org id is trimmed first, so " 42 " is sent as "42" and a blank one is not sent at
        // all.
        user?.let { u ->
            u.orgId?.let { raw ->
                val orgId = raw.trim()
                if (orgId.isNotEmpty()) {
                    multipart.addFormDataPart("org_id", orgId)
                }
            }
        }
        // The extra part is the JSON that FeedbackApi.serializeExtra builds from the same params.
        multipart.addFormDataPart("extra", api.serializeExtra(uploadParams))

        // A requestId of "r1" gives a file part named "r1.zip".
        val zipFileName = requestId + ".zip"
        val part = CommonUtils.createFormData(
            "file",
            zipFileName,
            bytes.toRequestBody("application/zip".toMediaType())
        )
        multipart.addPart(part)
        val body = multipart.build()

        val endpoint = config.baseUrl
        val url = "$endpoint/issue/file/diagnose/upload?request_id=$requestId"
        // A new id is made for each call, and this same value must reach both X-Request-Id and the
        // HMAC signature.
        val clientRequestId = UUID.randomUUID().toString()
        // This length goes into both length headers and into the signature, so the body must not
        // change after this point.
        val contentLength = body.contentLength().toInt()
        val request = Request.Builder()
            .url(url)
            .method("PUT", body)
        api.addCommonHeaders(request, config, clientRequestId, contentLength)

        // Signed-in users authenticate with their token; otherwise the request is HMAC-signed.
        if (user?.authToken != null) {
            // Here the signature covers the full URL with its query string and the length as text.
            val result = RequestSigner.createAuthResult(user, url, contentLength.toString())
            request.header("Cosy-User", result.user)
                .header("Cosy-Key", result.key)
                .header("Cosy-Date", result.date.toString())
                .header("Authorization", result.authorization)
        } else {
            // Here only the path is signed, without the request_id query.
            val hmac = RequestSigner.createHmacSignature(
                contentLength,
                "PUT",
                "/issue/file/diagnose/upload",
                clientRequestId,
                config.machineId
            )
            request.header("X-Client-Timestamp", hmac.timestamp)
                .header("Authorization", "Signature " + hmac.signature)
        }

        // This repeats the branch's own test and is used only for the log line.
        val authType = if (user?.authToken != null) "COSY" else "HMAC"
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.Feedback",
            "[uploadDiagnosticZip] PUT " + url + " (contentLength=" + contentLength + ", auth=" + authType + ")",
            null
        )

        val response = api.shortTimeoutClient.newCall(request.build()).execute()
        val code = response.code
        val responseBody = response.body.string()
        // Only the first 500 characters of the reply are logged.
        val preview = responseBody?.take(500)
        AppLogger.log(LogLevel.INFO, "Nimbus.Feedback", "[uploadDiagnosticZip] response code=" + code + ", body=" + preview, null)
        // The response is logged before this check, so failed calls are logged as well; any
        // non-2xx code becomes HttpErrorException.
        if (!response.isSuccessful) {
            throw HttpErrorException(code)
        }
        // If the adapter yields null, for example when the body is JSON null, the call fails with
        // INVALID_RESPONSE.
        return api.moshi.adapter(FeedbackApiClient.DiagnosticUploadResponse::class.java).fromJson(responseBody ?: "")
            ?: throw InvalidResponseException2.INVALID_RESPONSE
    }
}
