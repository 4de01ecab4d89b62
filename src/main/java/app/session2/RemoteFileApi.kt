package app.session2

import app.feedback.ApiClient
import app.model.ConversationFileUploadRequest
import app.model.OutgoingFileAttachment
import app.model.RemoteFilePreparationTarget
import java.security.MessageDigest

/**
 * The JSON calls of the remote file preparation (RemoteFileUploader.prepareRemoteFile): [path] sent with [method] and
 * [body] as its JSON object through the API client (signed in, with its 401 retry), the answer decoded as T by the
 * client's Moshi. A [Unit] answer is not decoded.
 */
class RemoteFileApi(val apiClient: ApiClient) {
    suspend inline fun <reified T> request(path: String, method: String, body: Map<String, Any?>?): T =
        request(path, method, body, T::class.java)

    suspend fun <T> request(path: String, method: String, body: Map<String, Any?>?, type: Class<T>): T {
        val json = body?.let { apiClient.moshi.adapter(Map::class.java).toJson(it) }
        val response = apiClient.executeRequest(path, method, json)
        @Suppress("UNCHECKED_CAST")
        if (type == Unit::class.java) return Unit as T
        return apiClient.moshi.adapter(type).fromJson(response.body) ?: throw InvalidFileUploadResponseError.INSTANCE
    }
}

/** Told when a remote file is prepared for its target (RemoteFileUploader.prepareRemoteFile). */
fun interface RemoteFileProgressListener {
    fun onPrepared(target: RemoteFilePreparationTarget, attachment: OutgoingFileAttachment)
}

/** A file over the remote preparation's 10 MiB limit. */
object RemoteFileTooLarge : MessageException("The file is too large to prepare remotely.")

/** An upload URL that is neither https nor a public OSS host's http URL. */
object UnsafeUploadUrl : MessageException("The upload URL is not allowed.")

/** The file's bytes counted and hashed (SHA-256, lowercase hex) in one read of its stream. */
fun ConversationFileUploadRequest.measureSizeAndSha256(): Pair<Long, String> {
    val digest = MessageDigest.getInstance("SHA-256")
    val buffer = ByteArray(65536)
    var total = 0L
    contentProvider.openStream().use { stream ->
        while (true) {
            val read = stream.read(buffer)
            if (read < 0) break
            total += read
            digest.update(buffer, 0, read)
        }
    }
    return total to digest.digest().joinToString("") { "%02x".format(it) }
}

/** The upload's content type: its MIME type, application/octet-stream when blank. */
fun ConversationFileUploadRequest.contentType(): String = resolveMimeType()
