/*
 * Packs one deferred callback into a single invocable object whose fields mean different things
 * depending on fileSdkKind. Kind 0 reports a file operation to the audit log, kinds 1 and 2 apply
 * an upload's failure or success to a ComposerDraftController, and any other value retains a
 * DetailCache entry. The secondary constructors build kinds 0 and 3. Each branch casts target,
 * callback and value to the types its kind expects, so a mismatched combination throws
 * ClassCastException when invoked.
 */
package app.cytalio

import androidx.lifecycle.Lifecycle
import app.audit.AuditArtifact
import app.audit.ShareAction
import app.chat.DetailCache
import app.chat.ThreadSession
import app.chat.ui.LoadState
import app.feedback.UnexpectedStatusException
import app.model.VmResourceRequest
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail
import com.alnevio.mobile.features.qbot.QbotOutgoing
import org.json.JSONObject
import java.util.Locale

/** 按 [fileSdkKind] 执行对应的延迟回调。 */
class AttachmentTask(
    val timestamp: Long,
    val target: Any?,
    val key: String,
    val callback: Any?,
    val value: Any?,
    val fileSdkKind: Int,
) : () -> Any? {
    /**
     * Kind 0: timestamp carries the artifact's size in bytes, and value carries its file name.
     */
    constructor(
        target: QbotArtifactRepository,
        callback: ShareAction,
        key: String,
        value: String,
        timestamp: Long,
    ) : this(
        timestamp = timestamp,
        target = target,
        key = key,
        callback = callback,
        value = value,
        fileSdkKind = 0,
    )
    /**
     * Kind 3: timestamp carries the byte count to retain, and callback is the lifecycle that
     * decides whether that count is used.
     */
    internal constructor(
        target: DetailCache,
        key: String,
        callback: Lifecycle,
        timestamp: Long,
        value: VmResourceRequest,
    ) : this(
        timestamp = timestamp,
        target = target,
        key = key,
        callback = callback,
        value = value,
        fileSdkKind = 3,
    )

    override fun invoke(): Any? {
        when (fileSdkKind) {
            0 -> {
                val tag = target as QbotArtifactRepository
                val action = callback as ShareAction
                val url = value as String
                tag.auditLog.reportFileOperation(
                    operation = action,
                    accountId = tag.lease.userId,
                    botId = tag.botId,
                    artifact = AuditArtifact(
                        sizeBytes = timestamp,
                        resourceId = key,
                        filename = url,
                    ),
                )
                return Unit
            }
            1 -> {
                val tag = target as ComposerDraftController
                val action = callback as UploadSession
                val version = value as Exception
                // Drops a stale result: either the generation changed after the upload started, or
                // the entry under key is no longer this same UploadSession object.
                if (timestamp != tag.generation || tag.attachments[key] !== action) {
                    return Unit
                }
                action.setState(LoadState.Failed)
                val storeState = tag.stateHolder.value
                // The message is the input exception's primary text or the string "error" field of
                // the HTTP error's JSON body; a body that is not JSON or has no string error gives
                // null.
                val message = if (version is QbotInputException) {
                    version.primaryText
                } else if (version is UnexpectedStatusException) {
                    runCatching {
                        JSONObject(version.responseBody.orEmpty()).opt("error") as? String
                    }.getOrNull()
                } else {
                    null
                }
                // 上传失败提示的字符串资源 id
                val messageKey = when (message.orEmpty().uppercase(Locale.ROOT).removePrefix("QBOT_")) {
                    "FILE_TOO_LARGE" -> {
                        2131887674
                    }
                    "FORBIDDEN" -> {
                        2131887671
                    }
                    "FILE_NOT_READY" -> {
                        2131887672
                    }
                    "RATE_LIMITED" -> {
                        2131887673
                    }
                    "UNSUPPORTED_FILE_TYPE" -> {
                        2131887675
                    }
                    else -> {
                        2131887670
                    }
                }
                val updated = storeState.copy(sendError = messageKey)
                val outgoing = updated.outgoing
                tag.stateFlow.value = updated
                // onChanged runs when any of these fields differs, or when only textRevision
                // differs while some outgoing item has unknown or failed status.
                if (storeState.outgoing == outgoing &&
                    storeState.enabled == updated.enabled &&
                    storeState.botPaused == updated.botPaused &&
                    storeState.sending == updated.sending &&
                    storeState.sendRequest == updated.sendRequest
                ) {
                    if (storeState.textRevision != updated.textRevision && outgoing.any { it.status.isUnknownOrFailed() }) {
                        tag.onChanged()
                    }
                } else {
                    tag.onChanged()
                }
                // Runs for every non-stale failure, whether or not onChanged ran.
                tag.publishState()
                return Unit
            }
            2 -> {
                val tag = target as ComposerDraftController
                val action = callback as UploadSession
                val version = value as QbotArtifactThumbnail?
                if (timestamp != tag.generation || tag.attachments[key] !== action) {
                    return Unit
                }
                // Kind 2 uses the same stale check as kind 1, then stores the thumbnail (which may
                // be null) and marks the upload ready before publishing state and saving the
                // draft.
                action.thumbnail = version
                action.setState(LoadState.Ready)
                tag.publishState()
                tag.saveDraft()
                return Unit
            }
            else -> {
                // Reached by kind 3 and by any kind other than 0, 1 or 2.
                val tag = target as DetailCache
                val lifecycle = callback as Lifecycle
                val callback2 = value as VmResourceRequest
                // The bytes count only while the lifecycle is at least RESUMED, otherwise 0 is
                // retained; the owner is null when the request has no scope or session id.
                tag.retain(
                    key = key,
                    bytes = if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) timestamp else 0L,
                    owner = callback2.scope?.sessionID?.let(::ThreadSession),
                )
                return Unit
            }
        }
    }
}
