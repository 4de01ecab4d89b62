/*
 * This is a Compose DisposableEffect body that returns a DisposeCallback for the image loader on
 * each run. Kind 0 passes 0 through, and any other kind passes 1.
 */
package app.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import coil.ImageLoader as RenderContext

public class DisposableEffectFactory(
    public val listener: RenderContext,
    public val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    public override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return when (kind) {
            0 -> DisposeCallback(listener, 0)
            else -> DisposeCallback(listener, 1)
        }
    }
}
