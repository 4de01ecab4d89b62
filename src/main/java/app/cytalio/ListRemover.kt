package app.cytalio

import androidx.compose.runtime.DisposableEffectResult

/** A listener that an effect keeps in an [ItemSet] while it is in the composition (DisposableEffectHandler). */
internal interface EffectListener

/**
 * The disposal of DisposableEffectHandler's effect: takes [listener] out of [owner]'s items again. Both kinds
 * (0 and 1, as the handler passes them on) remove it the same way.
 */
internal class ListRemover(
    private val owner: ItemSet,
    private val listener: EffectListener,
    private val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        owner.items.remove(listener)
    }
}
