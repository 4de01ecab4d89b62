package app.chat

import androidx.compose.runtime.DisposableEffectResult

/** What a chat effect undoes when it leaves the composition; [kind] picks the target's shape. */
internal class DisposeAction(val kind: Int, val target: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            // The archive pager stops collecting thread updates.
            19 -> (target as ArchivePagerState).job.cancel()
        }
    }
}
