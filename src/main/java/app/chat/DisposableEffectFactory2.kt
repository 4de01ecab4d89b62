/*
 * Creates a DispatchAction5 from the owner and label when a disposable effect runs, passing 0 for
 * kind 0 and 1 for every other kind.
 */
package app.chat

import androidx.compose.runtime.DisposableEffectScope

internal class DisposableEffectFactory2(owner: DetailCache, label: String, kind: Int) : (DisposableEffectScope) -> Any {
    @JvmField
    val kind = kind
    @JvmField
    val owner = owner
    @JvmField
    val label = label

    override fun invoke(scope: DisposableEffectScope): Any {
        when (this.kind) {
            0 -> {
                return DispatchAction5(this.owner, this.label, 0)
            }
            else -> {
                return DispatchAction5(this.owner, this.label, 1)
            }
        }
    }
}
