/*
 * Watches the global animator_duration_scale setting and keeps a Compose boolean state in step
 * with it for the life of a disposable effect. The kind value picks the observer and cleanup
 * types. Each branch registers an observer that runs on a main-looper handler and returns the
 * matching result for the effect's disposal. Only the last branch also sets the state at once
 * instead of waiting for the first change.
 */
package app.cytalio

import android.content.ContentResolver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.bridge.CleanupAction
import app.bridge.MediaStoreObserver
import app.chat.AnimatorScaleObserver
import app.chat.DisposeTask

internal class AnimatorScaleEffect(
    private val resolver: ContentResolver,
    private val scaleState: MutableState<Boolean>,
    private val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        when (kind) {
            0 -> {
                // A handler on the main looper delivers the observer's change callbacks on the
                // main thread.
                val handler: Handler = Handler(Looper.getMainLooper())
                val observer = MediaStoreObserver(scaleState, handler, 4)
                val uri = Settings.Global.getUriFor("animator_duration_scale")
                resolver.registerContentObserver(uri, false, observer)
                return CleanupAction(resolver, 16, observer)
            }
            1 -> {
                val handler: Handler = Handler(Looper.getMainLooper())
                val observer = AnimatorScaleObserver(resolver, scaleState, handler, 0)
                val uri = Settings.Global.getUriFor("animator_duration_scale")
                resolver.registerContentObserver(uri, false, observer)
                return CleanupAction(resolver, 25, observer)
            }
            else -> {
                val handler: Handler = Handler(Looper.getMainLooper())
                val observer = AnimatorScaleObserver(resolver, scaleState, handler, 1)
                val uri = Settings.Global.getUriFor("animator_duration_scale")
                resolver.registerContentObserver(uri, false, observer)
                // A scale of 0.0 gives false and 0.5 gives true. An unset setting falls back to
                // 1.0, which gives true.
                scaleState.value = Settings.Global.getFloat(resolver, "animator_duration_scale", 1.0f) > 0.0f
                return DisposeTask(resolver, 12, observer)
            }
        }
    }
}
