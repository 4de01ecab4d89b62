/*
 * Uploads a ZIP straight to object storage with a form POST built from a server-issued policy. It
 * sends the request on FeedbackApi's long-timeout client and returns the key the object was stored
 * under. The policy's access key id, policy and signature are sent unchanged as form fields.
 */
package app.feedback

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import app.session2.CommonUtils
import com.alnevio.mobile.core.networking.FeedbackApiClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MultipartBody

class OssPolicyUploadCoroutine(
    private val policy: FeedbackApiClient.OSSPolicy,
    private val requestName: String,
    private val bytes: ByteArray,
    private val api: FeedbackApi
) {
    suspend operator fun invoke(): String {
        // The key is the policy's dir followed by the name, so dir "logs/" with name "r1" gives
        // "logs/r1.zip".
        val objectKey = policy.dir + requestName + ".zip"

        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("key", objectKey)
            .addFormDataPart("OSSAccessKeyId", policy.ossAccessKeyId)
            .addFormDataPart("policy", policy.policy)
            .addFormDataPart("Signature", policy.signature)
            .addFormDataPart("success_action_status", "200")
            .addFormDataPart("Content-Type", "application/zip")
        val part = CommonUtils.createFormData(
            "file",
            "$requestName.zip",
            bytes.toRequestBody("application/zip".toMediaType())
        )
        multipart.addPart(part)
        val request = Request.Builder()
            .url(policy.host)
            .method("POST", multipart.build())
            .build()

        // The use block closes the response on every path; a non-2xx code throws
        // HttpErrorException with that code.
        api.longTimeoutClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw HttpErrorException(response.code)
            }
        }
        return objectKey
    }
}
