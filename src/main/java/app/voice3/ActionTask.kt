package app.voice3

import android.content.Context
import app.update.FailedStatus
import app.update.InstallState
import app.update.RecoveryAction
import org.json.JSONObject
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.chat.DebouncedJobRunner
import app.chat.VmChildrenWindow

// Deferred action; `kind` picks the branch and how the captured values are read.
class ActionTask(
    @JvmField val owner: Any?,
    @JvmField val text: Any?,
    @JvmField val extra: Any?,
    @JvmField val holder: Any?,
    @JvmField val callback: Any?,
    @JvmField val state: Any?,
    @JvmField val kind: Int
) : () -> Any? {

    /**
     * Same slots as the primary constructor with text and extra swapped in the argument order, so
     * that callers passing extra second still land each value in the slot its branch expects.
     */
    constructor(
        owner: Any?,
        extra: Any?,
        text: String?,
        holder: Any?,
        callback: Any?,
        state: Any?,
        kind: Int
    ) : this(owner, text, extra, holder, callback, state, kind)

    constructor(
        owner: DebouncedJobRunner?,
        text: DebouncedJobRunner?,
        extra: MutableState<*>?,
        holder: MutableState<*>?,
        callback: MutableState<*>?,
        state: MutableState<*>?,
        extraState: MutableState<*>?
    ) : this(owner, text, extra, holder, callback, state, 12)

    /**
     * Each branch casts the six slots to the types its constructor stored. A task built with one
     * kind and read as another fails with a ClassCastException on the first cast.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val session = owner as RealtimeSessionState
                val eventID = text as String
                val fileID = extra as String
                val mimeType = holder as String
                val format = callback as String
                val text = state as String
                val sessionID = session.sessionId
                // The item id and event id are the same value. The envelope gets event_id only
                // when it is not blank, while the payload always carries it as
                // item_id.
                val payload = JSONObject()
                    .put("item_id", eventID)
                    .put("file_id", fileID)
                    .put("mime_type", mimeType)
                    .put("format", format)
                    .put("text", text)
                val envelope = JSONObject()
                    .put("version", "mobile_voice_realtime.v1")
                    .put("session_id", sessionID)
                if (!eventID.isBlank()) {
                    envelope.put("event_id", eventID)
                }
                // type and payload are put last, after the optional event_id, on the same envelope
                // object before it is serialized.
                return envelope
                    .put("type", "IMAGE_INPUT")
                    .put("payload", payload)
                    .toString()
            }

            12 -> {
                val visibilityTracker = owner as DebouncedJobRunner
                val scrollTracker = text as DebouncedJobRunner
                val pageChanged = extra as MutableState<Any?>
                val pageReset = holder as MutableState<Any?>
                val previousVisibility = callback as MutableState<Any?>
                val pendingScroll = state as MutableState<Any?>
                // The flags are reset and the cached values cleared before either runner is asked
                // to run, so both runners see the reset state.
                pageChanged.value = true
                pageReset.value = true
                previousVisibility.value = null
                pendingScroll.value = null
                visibilityTracker.requestRun()
                scrollTracker.requestRun()
                return Unit
            }

            15 -> {
                val pager = owner as LazyListState
                val pagingState = text as MutableState<Any?>
                val pagingParams = extra as MutableState<Any?>
                val readVersion = holder as MutableState<Any?>
                val isPaused = callback as MutableIntState
                val streaming = state as MutableState<Any?>
                val layoutInfo = pager.layoutInfo
                // Takes a snapshot of six values in one call so a caller can compare them as one
                // key. Each read happens here, at the time of the call.
                return Pair(
                    Triple(
                        layoutInfo,
                        pagingState.value as VmChildrenWindow?,
                        pagingParams.value as Boolean
                    ),
                    Triple(
                        readVersion.value as Boolean,
                        isPaused.intValue,
                        streaming.value as Boolean
                    )
                )
            }

            else -> {
                val failedStatus = owner as InstallState
                val submitCallback = text as (Any?, Any?) -> Any?
                val pendingCallback = extra as Context
                val permissionLauncher = holder as ActivityResultLauncher<Any?>
                val retryInstall = callback as () -> Any?
                val redownload = state as () -> Any?
                val action = (failedStatus as FailedStatus).action
                // Only these three recovery actions do anything. Any other value returns Unit
                // without acting.
                when (action) {
                    RecoveryAction.RETRY_INSTALL -> (retryInstall as () -> Any?).invoke()
                    RecoveryAction.REDOWNLOAD -> (redownload as () -> Any?).invoke()
                    RecoveryAction.OPEN_PERMISSION_SETTINGS ->
                        (submitCallback as (Any?, Any?) -> Any?).invoke(
                            pendingCallback.packageName,
                            { input: Any? -> permissionLauncher.launch(input) }
                        )
                }
                return Unit
            }
        }
    }
}
