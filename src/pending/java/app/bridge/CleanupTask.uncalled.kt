// Kinds of CleanupTask (app/bridge/CleanupTask.kt) that no file constructs (the archive pager's load job and the
// audit search's query reset, over members their classes don't have); moved here line for line, out of the build
// (listed in repeats.txt).
package app.bridge

import app.audit.SearchState
import app.chat.ArchivePagerState

internal class CleanupTaskUncalled(val kind: Int, val target: Any?) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            19 -> (target as ArchivePagerState).loadJob.a(null)
            22 -> (target as SearchState).setQuery(null)
            else -> {}
        }
    }
}
