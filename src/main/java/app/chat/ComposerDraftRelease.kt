package app.chat

import android.content.Context
import app.cache2.AttachmentStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The composer's draft release pieces that RemoveFilteredAction and StaleItemRemover call (written: no file holds them).

/** An image the composer holds, under the name RemoveFilteredAction reads. */
typealias DraftItem = ConversationImageDraft

/** A file the composer holds, under the name StaleItemRemover reads. */
typealias AttachmentItem = ConversationFileDraft

/** Releases an image draft the composer dropped: its app-owned temporary copy is deleted. */
internal fun releaseDraft(draft: DraftItem) = AttachmentCleanup.releaseImage(draft)

/** Launches for the composer's drafts. */
object CoroutineScope2 {
    /** Starts [block] in [scope] at once, on the caller's thread until it first suspends; [drafts] are what it works on. */
    fun launchUndispatched(scope: CoroutineScope, @Suppress("UNUSED_PARAMETER") drafts: List<*>, block: suspend () -> Unit): Job =
        scope.launch(start = CoroutineStart.UNDISPATCHED) { block() }
}

/** The upload of [fileList] as StaleItemRemover builds it, with its caller's kind (0 or 1: the same upload). */
fun LoadArtifactsCoroutine(
    loader: AttachmentStorage,
    sessionKey: String,
    appContext: Context?,
    fileList: ArrayList<*>,
    holder: PreparedAttachmentSnapshot,
    @Suppress("UNUSED_PARAMETER") kind: Int,
): suspend () -> Unit = LoadArtifactsCoroutine(loader, sessionKey, appContext, fileList, holder)
