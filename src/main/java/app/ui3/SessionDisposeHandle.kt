package app.ui3

import androidx.compose.runtime.DisposableEffectResult
import app.chat.DetailCache

/**
 * What a detail cache's effect undoes when it leaves the composition (SessionDisposableEffect), by [kind], as
 * ActionTask's steps: 0 releases every cached detail; 1 drops the current selection (the active detail gives up its
 * artifact and session).
 */
internal class SessionDisposeHandle(private val session: DetailCache, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            0 -> session.trimTo(emptySet())
            else -> session.activeKey?.let { session.select(it, false, true) }
        }
    }
}
