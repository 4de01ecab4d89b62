// Kinds of CleanupTask (app/bridge/CleanupTask.kt) that no file constructs (the archive pager's load job and the
// audit search's query reset, over members their classes don't have; kind 14, the qbot avatar caches' release, is
// constructed only in DispatchFunction.uncalled.kt, over members AvatarRenderer doesn't have); moved here line for
// line, out of the build (listed in repeats.txt). Kind 27 (a StateHolder's loading flag) is constructed only in
// app/chat/ActionHandler2.uncalled.kt (moved here in session 17). Kind 23 (an attachment preparer's cancel) is
// constructed only there too (moved here, with its import, in session 17's fourth round). Kinds 22, 23 and 27 went
// back into CleanupTask in session 44 (their members are built); kind 19 (the archive pager's job cancelled) in
// session 51.
package app.bridge

import app.cytalio.AvatarRenderer
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

internal class CleanupTaskUncalled(val kind: Int, val target: Any?) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            14 -> {
                val renderer = target as AvatarRenderer?
                if (renderer != null) {
                    // Holding the renderer's lock keeps other users from adding bitmaps while
                    // caches are purged.
                    synchronized(renderer) {
                        renderer.released = true
                        // Each key is dropped from both the strong and weak memory cache before
                        // the maps are cleared.
                        for (key in renderer.bitmaps.keys) {
                            val memoryCache = renderer.memoryCache
                            if (memoryCache != null) {
                                memoryCache.strongCache.remove(key)
                                memoryCache.weakCache.remove(key)
                            }
                        }
                        renderer.bitmaps.clear()
                        renderer.pending.clear()
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_avatar event=resources_released", null)
                    }
                }
            }
            else -> {}
        }
    }
}
