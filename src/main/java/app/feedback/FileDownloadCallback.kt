package app.feedback

import java.io.File
import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.buffer
import okio.sink

/**
 * Writes a download's body to [file] (ArtifactClient.downloadToFile): a successful response's body is copied through a
 * LengthLimitedSource capped at [maxBytes], and when [expectedBytes] is given the written size must equal it. The
 * continuation resumes once the file is written, or with the failure: the status of an unsuccessful response, a body
 * past the limit, a size that differs from the expected one, or the transport's error. A partly written file is
 * deleted.
 */
internal class FileDownloadCallback(
    private val file: File,
    private val continuation: CancellableContinuation<Unit>,
    private val maxBytes: Long,
    private val expectedBytes: Long?,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (continuation.isActive) continuation.resumeWithException(TransportException(e))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            response.use {
                if (!it.isSuccessful) throw UnexpectedStatusException(it.code)
                val counter = Ref.LongRef()
                LengthLimitedSource(continuation.context, maxBytes, counter, it.body.source()).use { source ->
                    file.sink().buffer().use { sink -> sink.writeAll(source) }
                }
                if (expectedBytes != null && counter.element != expectedBytes) {
                    throw BodyLimitException(counter.element, expectedBytes, "expected_size")
                }
            }
            if (continuation.isActive) continuation.resumeWith(Result.success(Unit))
        } catch (error: Throwable) {
            file.delete()
            if (continuation.isActive) continuation.resumeWithException(error)
        }
    }
}
