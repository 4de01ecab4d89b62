/*
 * Subscribes to the flow that repository.startSession returns for the session and request values,
 * handing each emission to an UploadedIdMatchContinuation built from key, and keeps its coroutine
 * alive until the flow ends or fails. Cancellation passes through unchanged; any other exception
 * is logged and swallowed, so the caller's invoke returns normally.
 */
package app.session2

import app.diagnostics.AppLogger
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import java.util.concurrent.CancellationException

/**
 * 产物准备响应流的协程：订阅仓库返回的流；取消异常继续抛出，其余异常只记录日志。
 *
 * @param repository 远程会话仓库
 * @param sessionId 会话 ID（日志用）
 * @param requestId 传给仓库的可选参数
 * @param key 请求 ID，交给流处理并写入日志
 */
internal class ArtifactPrepareCoroutine(
    private val repository: RemoteSessionRepository,
    private val sessionId: String,
    private val requestId: Int?,
    private val key: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // collectLatest cancels the handling of an earlier value when a newer one arrives, so
            // only the most recent emission is sure to be fully processed.
            repository.startSession(this@ArtifactPrepareCoroutine.sessionId, this@ArtifactPrepareCoroutine.requestId, null)
                .collectLatest(UploadedIdMatchContinuation(this@ArtifactPrepareCoroutine.key, null))
        } catch (e: CancellationException) {
            // 取消需继续向上传播
            throw e
        } catch (e: Exception) {
            // The log line labels key as request_id, while requestId is only passed to the
            // repository.
            AppLogger.warnSse(
                "artifact prepare response stream failed sid=${this@ArtifactPrepareCoroutine.sessionId} " +
                    "request_id=${this@ArtifactPrepareCoroutine.key}",
                e,
            )
        }
    }
}
