package app.chat

import androidx.compose.runtime.DisposableEffectResult

/**
 * The cleanup of the picker's effect (PickerCallback kind 0): kind 2 drops the picked image that
 * no one took, so a later picker does not find it.
 */
class PickerDisposable(val kind: Int, val owner: PickerState) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 2) owner.pendingImageUri.value = null
    }
}
