package app.cytalio

/**
 * Emits a single Unit into the given collector, then completes.
 */
internal class ActionContinuation : suspend (Ed.k_2<Any?>) -> Unit {
    override suspend fun invoke(collector: Ed.k_2<Any?>) {
        collector.a(Unit)
    }
}
