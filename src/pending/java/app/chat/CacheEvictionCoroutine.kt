package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.geometry.Offset

class CacheEvictionCoroutine(
    private val window: Long,
    private val foundNewer: kotlin.jvm.internal.s_2,
    private val target: PointerInputChange,
    private val provider: MutableState<Any?>
) {
    suspend fun run(
        collector: AwaitPointerEventScope
    ): Boolean {
        val targetKey = target.a
        var next: Any? = collector.a(PointerEventPass.Initial)
        // Every exit returns true. foundNewer is set only when the target pointer is released.
        while (true) {
            val event = next as PointerEvent
            val change =
                (event.changes as Iterable<PointerInputChange>).firstOrNull { t1.q_2.d(it.a, targetKey) }
                    ?: return true
            val flag = change.b()
            change.a()
            // Another pointer still pressed ends the tracking
            if ((event.changes as Iterable<PointerInputChange>).any { !t1.q_2.d(it.a, targetKey) && it.d }) {
                return true
            }
            val provider = provider.value as (Offset) -> Offset
            val position = change.c
            val offset = Offset(position)
            val result = provider.invoke(offset)
            val forward = (((Float.fromBits(((result.a) ushr 32).toInt()) - Float.fromBits(((window) ushr 32).toInt())).toRawBits().toLong() shl 32) or ((Float.fromBits((result.a).toInt()) - Float.fromBits((window).toInt())).toRawBits().toLong() and 0xFFFFFFFFL))
            // The provider maps the position, which is then shifted by window. Exceeding the bound
            // read from the collector ends tracking.
            if (androidx.compose.ui.geometry.Offset.d(forward) > collector.d().f()) {
                return true
            }
            if (!change.d) {
                // This is set only on release, never on the other exits.
                foundNewer.a = (!flag && t1.q_2.c(change))
                return true
            }
            next = collector.a(PointerEventPass.Initial)
        }
    }
}
