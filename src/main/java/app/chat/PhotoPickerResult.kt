/*
 * Callable whose behaviour depends on modelUploadScheduler. With 0 it returns a
 * StateResetOnDispose built from the four states. Otherwise it reads its argument as the picked
 * URIs and adds the first one as a photo-picker attachment.
 */
package app.chat

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.compose.StateResetOnDispose
import app.draft.ImageDraftTarget

class PhotoPickerResult(
    val photoPickerTargetRef: MutableState<ImageDraftTarget?>,
    val activePhotoPickerTarget: MutableState<ImageDraftTarget?>,
    val photoPickerLauncher: MutableState<ImageDraftTarget>,
    val attachmentHost: MutableState<() -> Unit>,
    val modelUploadScheduler: Int
) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        // 0: disposable effect setup, otherwise: photo picker result with the picked uris
        when (modelUploadScheduler) {
            0 -> {
                return StateResetOnDispose(
                    photoPickerTargetRef,
                    activePhotoPickerTarget,
                    photoPickerLauncher,
                    attachmentHost,
                    3
                )
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val uris = o as List<Uri>
                val target = photoPickerTargetRef.value
                // Clears the pending target first, so each result is consumed once even when it is
                // ignored.
                photoPickerTargetRef.value = null
                // Adds only while a target is active and the pending one equals
                // photoPickerLauncher's value; an empty list adds nothing.
                if (activePhotoPickerTarget.value != null && target == photoPickerLauncher.value) {
                    val uri = uris.firstOrNull()
                    if (uri != null) {
                        target.addAttachment(
                            Attachment(uri, AttachmentSource.PhotoPicker),
                            attachmentHost.value
                        )
                    }
                }
                return Unit
            }
        }
    }
}
