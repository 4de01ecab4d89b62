package app.chat

class CacheEvictionCoroutine(
    private val window: Long,
    private val foundNewer: kotlin.jvm.internal.s_2,
    private val target: t1.r_2,
    private val provider: O0.a0_2<Any?>
) {
    suspend fun run(
        collector: t1.F_2
    ): Boolean {
        val targetKey = target.a
        var next: Any? = collector.a(t1.k_2.Initial)
        // Every exit returns true. foundNewer is set only when the target pointer is released.
        while (true) {
            val event = next as t1.j
            val change =
                (event.a as Iterable<t1.r_2>).firstOrNull { t1.q_2.d(it.a, targetKey) }
                    ?: return true
            val flag = change.b()
            change.a()
            // Another pointer still pressed ends the tracking
            if ((event.a as Iterable<t1.r_2>).any { !t1.q_2.d(it.a, targetKey) && it.d }) {
                return true
            }
            val provider = provider.value as (g1.b_2) -> g1.b_2
            val position = change.c
            val offset = g1.b_2(position)
            val result = provider.invoke(offset)
            val forward = g1.b_2.f(result.a, window)
            // The provider maps the position, which is then shifted by window. Exceeding the bound
            // read from the collector ends tracking.
            if (g1.b_2.d(forward) > collector.d().f()) {
                return true
            }
            if (!change.d) {
                // This is set only on release, never on the other exits.
                foundNewer.a = (!flag && t1.q_2.c(change))
                return true
            }
            next = collector.a(t1.k_2.Initial)
        }
    }
}
