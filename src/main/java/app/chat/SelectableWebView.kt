/*
 * Wraps the bridge web view so that text selection can be switched off. While it is off, both
 * startActionMode overloads return null, long clicks go to LongClickConsumer, and long-click and
 * haptic feedback are disabled.
 */
package app.chat

import android.content.Context
import android.view.ActionMode
import app.diagnostics.AppLogger
import app.voice.text.BridgeWebView
import app.voice.text.CaptchaKind

internal open class SelectableWebView(
    context: Context,
    selectionEnabled: Boolean
) : BridgeWebView(context, CaptchaKind.LOCAL_CONTENT) {
    /**
     * This starts as true before init applies the constructor argument, so a view built with false
     * logs one change, and one built with true logs nothing.
     */
    private var selectionEnabled = true

    init {
        setSelectionEnabled(selectionEnabled)
    }

    final override fun startActionMode(callback: ActionMode.Callback?): ActionMode? = if (selectionEnabled) super.startActionMode(callback) else null

    final override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? = if (selectionEnabled) super.startActionMode(callback, type) else null

    /**
     * Logs only on a real change, but reapplies the listener and both flags on every call.
     */
    fun setSelectionEnabled(enabled: Boolean) {
        if (this.selectionEnabled != enabled) {
            AppLogger.infoWebView("webview selection_enabled=$enabled purpose=${purpose}")
        }
        this.selectionEnabled = enabled
        setOnLongClickListener(
            if (enabled) {
                null
            } else {
                LongClickConsumer()
            }
        )
        isLongClickable = enabled
        isHapticFeedbackEnabled = enabled
    }

    companion object {
        /**
         * The class's stability flags as the Compose compiler records them (0: a View is never stable); the long-click
         * listener (LongClickConsumer) reads them, which loads this class first.
         */
        const val FLAGS: Int = 0
    }
}
