/*
 * Uploads a batch of images for one request as a signed multipart PUT to the feedback API and
 * returns the image URLs the server reports. upload() takes the base URL and machine id from the
 * client's configured context and builds the form. It then signs the request using the body's byte
 * length, the method, the path and a fresh nonce. It sends the request through the client's
 * short-timeout HTTP client and decodes the reply with the client's Moshi instance. The
 * file-private bounds check guards each image's byte range before it becomes a part.
 */
package com.alnevio.mobile.core.networking

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.RequestSigner as CosySigner
import app.feedback.FeedbackApi
import app.feedback.HttpErrorException
import app.feedback.ImageData
import app.feedback.InvalidResponseException
import app.feedback.NotConfiguredException
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// ── Image upload task ─────────────────────────────────────────────────────────
internal class ImageUploadTask(
    private val client: FeedbackApi,
    private val requestId: String,
    private val images: ArrayList<ImageData>,
) {
    fun upload(): List<String> {
        // Fails before any work is done if the client has no configuration.
        val config = client.context ?: throw NotConfiguredException.NOT_CONFIGURED
        val api = "/issue/image/upload"
        val url = config.baseUrl + api
        // Multipart form: the request id plus one "images" part per image
        val multipartBuilder = MultipartBody.Builder()
        multipartBuilder.setType(MultipartBody.FORM)
        multipartBuilder.addFormDataPart("request_id", requestId)
        for (img in images) {
            // A mime type that cannot be parsed yields null, and that part is then sent with no
            // content type of its own.
            val mediaType = img.mimeType.toMediaTypeOrNull()
            val length = img.data.size
            checkOffsetAndCount(img.data.size.toLong(), 0, length.toLong())
            val part = MultipartBody.Part.createFormData("images", img.name, img.data.toRequestBody(mediaType, 0, length))
            multipartBuilder.addPart(part)
        }
        val body = multipartBuilder.build()
        // The body must be fully built before signing, because its byte length is one of the
        // signed values and is also passed to the common headers.
        val contentLength = body.contentLength().toInt()
        val nonce = UUID.randomUUID().toString()
        // Signs the path only, not the full URL; the same nonce is passed to addCommonHeaders
        // below.
        val signature = CosySigner.createHmacSignature(contentLength, "PUT", api, nonce, config.machineId)

        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("PUT", body)
        client.addCommonHeaders(requestBuilder, config, nonce, contentLength)
        requestBuilder.header("X-Client-Timestamp", signature.timestamp)
        requestBuilder.header("Authorization", "Signature ${signature.signature}")
        val request = requestBuilder.build()

        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "[uploadImages] PUT $url (contentLength=$contentLength)", null)
        // Blocks the calling thread until the response arrives.
        val res = client.shortTimeoutClient.newCall(request).execute()
        val code     = res.code
        // The body is read before the status check, so error replies are logged as well, cut to
        // their first 500 characters.
        val bodyText = res.body.string()
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "[uploadImages] response code=$code, body=${bodyText?.take(500)}", null)
        if (!res.isSuccessful) throw HttpErrorException(code)
        val parsed = client.moshi
            .adapter(FeedbackApiClient.ImageUploadResponse::class.java)
            .fromJson(bodyText ?: "")
            ?: throw InvalidResponseException.INVALID_RESPONSE
        // A reply whose result is null counts as success with no URLs.
        val result = parsed.result ?: return emptyList()
        return result.imageUrls
    }
}

/** The bounds check that okhttp keeps internal: the part's range must lie inside the image's bytes. */
private fun checkOffsetAndCount(arrayLength: Long, offset: Long, count: Long) {
    // The OR of two longs is negative when either one is, so a single test catches a negative
    // offset or count. Example: with length 10 and offset 0, a count of 10 passes and a count of
    // 11 throws.
    if (offset or count < 0 || offset > arrayLength || arrayLength - offset < count) {
        throw ArrayIndexOutOfBoundsException("length=$arrayLength, offset=$offset, count=$count")
    }
}
