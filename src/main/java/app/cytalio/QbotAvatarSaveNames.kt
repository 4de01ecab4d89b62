package app.cytalio

import app.feedback.ApiClient
import app.feedback.InvalidResponseException
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.coroutines.executeAsync

/** What a bounded download is for (QbotAvatarCache.saveAvatar names the avatar's). */
enum class DownloadPurpose { QBOT_AVATAR }

/**
 * The bytes at [path] of [baseUrl] (or a whole url, sent the token only on that server), fetched with the signed-in token while [check]
 * still holds; at most [maxBytes] of them, else (or on an unsuccessful answer) an invalid response.
 */
suspend fun ApiClient.downloadBytesBounded(
    baseUrl: String,
    path: String,
    check: suspend () -> Boolean,
    maxBytes: Long,
    purpose: DownloadPurpose,
): ByteArray {
    if (!check()) throw CancellationException("${purpose.name} owner changed")
    return signedCall(baseUrl, path).executeAsync().use { response ->
        if (!response.isSuccessful || response.body.contentLength() > maxBytes) throw InvalidResponseException.INVALID_RESPONSE
        val bytes = withContext(Dispatchers.IO) { response.body.source().let { it.request(maxBytes + 1); it.buffer.readByteArray(minOf(it.buffer.size, maxBytes + 1)) } }
        if (bytes.size > maxBytes) throw InvalidResponseException.INVALID_RESPONSE
        bytes
    }
}

/** The owner check a bounded avatar download runs before it asks (kind 4: an empty step). */
class AvatarDownloadGuard(
    private val client: suspend (() -> Unit) -> Boolean,
    private val kind: Int,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = client {}
}

/**
 * A file step of the avatar save, run under the owner check: kind 22 makes the temporary file in
 * the target's folder, kind 23 moves the written file onto the target.
 */
class AvatarFileStep private constructor(
    private val context: CoroutineContext,
    private val file: File,
    private val temporary: Ref.ObjectRef<File>?,
    private val target: File?,
    private val kind: Int,
) : () -> Unit {
    constructor(context: CoroutineContext, parent: File, temporary: Ref.ObjectRef<File>, kind: Int) :
        this(context, parent, temporary, null, kind)

    constructor(context: CoroutineContext, file: File, target: File, kind: Int) : this(context, file, null, target, kind)

    override fun invoke() {
        context.ensureActive()
        if (kind == 22) {
            file.mkdirs()
            temporary!!.element = File.createTempFile("avatar", ".part", file)
        } else if (!file.renameTo(target!!)) {
            throw IOException("avatar not moved")
        }
    }
}
