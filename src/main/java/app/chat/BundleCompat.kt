package app.chat

import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

/**
 * The API 33 helper MultiActionCallback 27 calls (written from that caller; androidx.core.os.BundleCompat
 * holds no such member). The default priority is a guess: the caller passes none.
 */
object BundleCompat {
    @JvmStatic
    fun registerOnBackInvokedCallback(dispatcher: OnBackInvokedDispatcher, callback: OnBackInvokedCallback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
    }
}
