package app.chat

import android.net.Uri

/**
 * Callbacks of the picker: [kind] 0 sets up the `DisposableEffect` and returns
 * its cleanup, any other kind stores the chosen URI in `pendingImageUri`.
 */
class PickerCallback(val owner: PickerState, val kind: Int) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any = when (kind) {
        // Kind 0 returns the cleanup object for the effect instead of Unit.
        0 -> PickerDisposable(2, owner)
        else -> {
            // Any kind other than 0 expects a Uri argument; the cast throws on null or another
            // type.
            val uri = arg as Uri
            owner.pendingImageUri.value = uri
            Unit
        }
    }
}
