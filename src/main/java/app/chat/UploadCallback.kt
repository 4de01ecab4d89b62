/*
 * Dispatches one picker result by type. Types 0 and 1 add the returned URIs as attachments, 2
 * takes a Boolean, and any other value takes a PendingCameraCapture. The first three act only when
 * their PickerState slot (first, second, third) equals currentPendingToken and isPendingFor
 * agrees. Each of them clears its slot afterwards even when it did not act. Attachments are added
 * through the current AttachmentActions in editorActionHolder, and dismissIfPending ends the
 * pending request.
 */
package app.chat

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.chat.ui.AttachmentActions
import app.chat.ui.AttachmentSelection

/**
 * Receives the result of an attachment picker or of the camera, selected by [type],
 * and hands it to the composer while that request is still pending.
 */
class UploadCallback(
    private val holder: PickerState,
    private val currentPendingToken: Any?,
    private val myPendingHolder: MutableState<Any?>,
    private val editorActionHolder: MutableState<AttachmentActions>,
    private val type: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val uris = p1 as List<Uri>
                val pendingToken = holder.first
                if (pendingToken == currentPendingToken
                    && isPendingFor(holder, currentPendingToken, myPendingHolder)
                ) {
                    editorActionHolder.value.add(
                        uris.map { AttachmentSelection(uri = it) },
                    )
                    dismissIfPending(holder, currentPendingToken, myPendingHolder, editorActionHolder)
                }
                // Cleared whether or not the token matched, so this slot is null after every
                // type-0 callback.
                holder.first = null
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val uris = p1 as List<Uri>
                if (holder.second == currentPendingToken &&
                    isPendingFor(holder, currentPendingToken, myPendingHolder)
                ) {
                    editorActionHolder.value.add(uris.map { AttachmentSelection(uri = it) })
                    dismissIfPending(holder, currentPendingToken, myPendingHolder, editorActionHolder)
                }
                holder.second = null
            }
            2 -> {
                val uri = p1 as Boolean
                if (holder.third == currentPendingToken &&
                    isPendingFor(holder, currentPendingToken, myPendingHolder)
                ) {
                    // True keeps the request pending and stores nanoTime masked to a non-negative
                    // Int in visibleState, e.g. 0x1_8000_0005 becomes 5. The camera branch later
                    // requires this value to be non-null.
                    if (uri) {
                        holder.visibleState.value =
                            (System.nanoTime() and Int.MAX_VALUE.toLong()).toInt()
                    } else {
                        // False dismisses the pending request without adding anything.
                        dismissIfPending(holder, currentPendingToken, myPendingHolder, editorActionHolder)
                    }
                }
                holder.third = null
            }
            else -> { // Camera capture
                val v = holder.visibleState
                val set = p1 as PendingCameraCapture
                val uri = set.file
                val currentToken = currentPendingToken
                // A capture is attached only if the request is still pending and visibleState was
                // set by the type-2 branch. Otherwise the captured file is deleted, so nothing is
                // left behind.
                if (!isPendingFor(holder, currentToken, myPendingHolder) ||
                    v.value == null
                ) {
                    uri.delete()
                } else {
                    // ownedPath records the capture file's path alongside its content URI.
                    editorActionHolder.value.add(
                        listOf(
                            AttachmentSelection(
                                uri = set.uri,
                                ownedPath = uri.path,
                            ),
                        ),
                    )
                }
                // visibleState is reset and dismissal attempted in both outcomes, so a camera
                // callback always ends the capture.
                v.value = null
                dismissIfPending(holder, currentToken, myPendingHolder, editorActionHolder)
            }
        }
    }
}
