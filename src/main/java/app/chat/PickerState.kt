package app.chat

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.chat.ui.AttachmentActions

/**
 * The composer's outstanding picker requests: the token of the photo picker ([first]), the file
 * picker ([second]) and the camera permission request ([third]), each null when none is out, and
 * [visibleState], set while a camera capture is shown.
 */
class PickerState {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    val visibleState: MutableState<Int?> = mutableStateOf(null)

    /** The image the picker returned (PickerCallback), held until the composer takes it. */
    val pendingImageUri: MutableState<Uri?> = mutableStateOf(null)
}

/** Whether the request [token] is still the composer's pending one, so its result may be taken. */
fun isPendingFor(holder: PickerState, token: Any?, pending: MutableState<Any?>): Boolean =
    token != null && pending.value == token

/** Ends the pending request [token] once its result is handled (or refused); a newer request stays. */
fun dismissIfPending(holder: PickerState, token: Any?, pending: MutableState<Any?>, actions: MutableState<AttachmentActions>) {
    if (isPendingFor(holder, token, pending)) pending.value = null
}
