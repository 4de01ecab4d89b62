package app.notification

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SessionFlagStore {
    /**
     * tryEmit never suspends; once 64 patches wait for slow collectors it returns false and the
     * patch is dropped.
     */
    private val patchChannel = MutableSharedFlow<SessionUnreadPatch>(extraBufferCapacity = 64)
    internal val patchFlow: SharedFlow<SessionUnreadPatch> = patchChannel.asSharedFlow()

    /**
     * A session's unread, pinned and status change pushed by the server: offered to the patch
     * collectors as is. Returns false when the patch was dropped (64 already waiting).
     */
    internal fun applySystemPatch(patch: SessionUnreadPatch): Boolean = patchChannel.tryEmit(patch)

    fun updatePinned(sessionId: String, pinned: Boolean) {
        val patch = SessionUnreadPatch(
            sessionId = sessionId,
            unread = null,
            pinned = pinned,
            sessionStatus = null,
            refreshMetadata = false,
        )
        // The result is only logged, so a dropped pinned change is not retried.
        val delivered = patchChannel.tryEmit(patch)
        // 本地 session pinned patch 出站日志：记录 patch 的发出与送达结果。
        AppLogger.log(
            LogLevel.INFO,
            "Acme.State",
            "sessionFlags storePatch sid=$sessionId pinned=$pinned delivered=$delivered",
            null,
        )
    }
}
