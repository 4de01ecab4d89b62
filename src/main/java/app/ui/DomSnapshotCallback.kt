package app.ui

import android.webkit.ValueCallback
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import support.AppHelpers

// kind 0 logs a DOM snapshot, kind 1 logs the DOM structure, any other kind hands the bundle to the crash reporter.
// The crash reporter's kind is tcrash's own callback that R8 merged here: it stands in DomSnapshotCallback_library.kt.
class DomSnapshotCallback(
    val kind: Int,
    val target: Any?,
) : ValueCallback<Any?> {
    override fun onReceiveValue(value: Any?) {
        // Casts are unchecked per kind: kind 0 and 1 need a String? target and value, any other
        // kind needs an m_2 target and a Bundle? value, or a ClassCastException is thrown.
        when (kind) {
            0 -> {
                AppLogger.log(
                    LogLevel.DEBUG,
                    "Alnevio.WebView",
                    "${target as String?}: domSnapshot ${AppHelpers.truncateSummary(value as String?, 96)}",
                    null,
                )
            }
            1 -> {
                AppLogger.debugWebView(
                    "${target as String?}: domStructure ${AppHelpers.truncateSummary(value as String?, 320)}",
                )
            }
            else -> throw IllegalStateException("DomSnapshotCallback: no kind $kind") // tcrash's kind: DomSnapshotCallback_library.kt
        }
    }
}
