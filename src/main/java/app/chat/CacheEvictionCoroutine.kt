/*
 * Follows one pointer through Compose pointer events at the Initial pass, consuming each of its
 * changes, until it vanishes from an event, another pointer is pressed, its mapped position moves
 * beyond touch slop from a stored point, or it lifts. run always returns true. Only a lift writes
 * foundNewer, setting it to whether the pointer came up without having been consumed by earlier
 * handlers.
 */
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed

class CacheEvictionCoroutine(
    private val window: Long,
    private val foundNewer: kotlin.jvm.internal.Ref.BooleanRef,
    private val target: PointerInputChange,
    private val provider: MutableState<Any?>
) {
    suspend fun run(
        collector: AwaitPointerEventScope
    ): Boolean {
        val targetKey = target.id
        var next: Any? = collector.awaitPointerEvent(PointerEventPass.Initial)
        while (true) {
            val event = next as PointerEvent
            val change =
                (event.changes as Iterable<PointerInputChange>).firstOrNull { it.id == targetKey }
                    ?: return true
            // isConsumed is read before consume() below, so the lift check sees only consumption
            // by other handlers, not by this one.
            val flag = change.isConsumed
            change.consume()
            // Another pointer still pressed ends the tracking
            if ((event.changes as Iterable<PointerInputChange>).any { it.id != targetKey && it.pressed }) {
                return true
            }
            // provider is read again on every event, so a replaced mapping function takes effect
            // from the next event.
            val provider = provider.value as (Offset) -> Offset
            val position = change.position
            val offset = position
            val result = provider.invoke(offset)
            // window packs two floats, x in the high 32 bits and y in the low 32. For example, if
            // the mapped position is (15, 10) and window holds (5, 10), forward is (10, 0), with
            // distance 10.
            val forward = result - Offset(Float.fromBits((window ushr 32).toInt()), Float.fromBits(window.toInt()))
            if (forward.getDistance() > collector.viewConfiguration.touchSlop) {
                return true
            }
            if (!change.pressed) {
                foundNewer.element = (!flag && change.changedToUpIgnoreConsumed())
                return true
            }
            next = collector.awaitPointerEvent(PointerEventPass.Initial)
        }
    }
}
