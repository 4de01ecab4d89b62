/*
 * Runs as a DisposableEffect body: it adds the listener to owner.items on entry and returns a
 * ListRemover that handles disposal.
 */
package app.cytalio

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class DisposableEffectHandler(
    private val owner: ItemSet,
    private val listener: EffectListener,
    private val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /** 把 listener 加入 owner.items，并返回对应的释放结果。 */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        owner.items.add(listener)
        // Any kind other than 0 becomes 1, so ListRemover only ever sees 0 or 1.
        return ListRemover(owner, listener, if (kind == 0) 0 else 1)
    }
}
