package com.alnevio.mobile.core.networking

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.RequestSigner as CosySigner
import app.feedback.FeedbackApi
import app.feedback.HttpErrorException
import app.feedback.ImageData
import feedback.InvalidResponseException
import app.feedback.NotConfiguredException
import java.util.UUID
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

// ── Image upload task ─────────────────────────────────────────────────────────
internal class ImageUploadTask(
    private val client: FeedbackApi,
    private val requestId: String,
    private val images: ArrayList<ImageData>,
) {
    /**
     * Uploads every image in one signed PUT and returns the URLs the server reports; throws if the
     * client has no context or the response is not a success.
     */
    fun upload(): List<String> {
        val config = client.context ?: throw NotConfiguredException.NOT_CONFIGURED
        val api = "/issue/image/upload"
        val url = config.baseUrl + api
        // Multipart form: the request id plus one "images" part per image
        val multipartBuilder = MultipartBody.Builder()
        multipartBuilder.setType(MultipartBody.FORM)
        multipartBuilder.addFormDataPart("request_id", requestId)
        for (img in images) {
            val mediaType = L7.b_2.p(img.mimeType)
            val length = img.data.size
            Md.b_2.c(img.data.size, 0, length)
            val part = T8.P6.n("images", img.name, img.data.toRequestBody(mediaType, 0, length))
            (multipartBuilder.d as ArrayList<MultipartBody.Part>).add(part)
        }
        val body = multipartBuilder.build()
        val contentLength = body.j().toInt()
        val nonce = UUID.randomUUID().toString()
        // The signature covers the body length, method, path and nonce, so the body must be fully
        // built before signing, and the same nonce and length go into the headers below.
        val signature = CosySigner.createHmacSignature(contentLength, "PUT", api, nonce, config.secret)

        val requestBuilder = u5.b_2(11)
        requestBuilder.I0(url)
        requestBuilder.j0("PUT", body)
        client.applyCommonHeaders(requestBuilder, config, nonce, contentLength)
        requestBuilder.f0("X-Client-Timestamp", signature.timestamp)
        requestBuilder.f0("Authorization", "Signature ${signature.signature}")
        val request = requestBuilder.B()

        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "[uploadImages] PUT $url (contentLength=$contentLength)", null)
        // The body is read once into bodyText; it is used both for the log line and for parsing,
        // so it must not be read again.
        val res = client.shortTimeoutClient.b(request).f()
        val code     = res.d
        val bodyText = res.g?.r()
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "[uploadImages] response code=$code, body=${bodyText?.take(500)}", null)
        // A non-success status throws before any parsing, so error bodies never reach the JSON
        // adapter.
        if (!res.b()) throw HttpErrorException(code)
        val parsed = client.moshi
            .a(FeedbackApiClient.ImageUploadResponse::class.java)
            .fromJson(bodyText ?: "")
            ?: throw InvalidResponseException.INVALID_RESPONSE
        // A missing result is treated as "no URLs", not as an error.
        val result = parsed.result ?: return emptyList()
        return result.imageUrls
    }
}
