package handlers

/**
 * A session row's event handler the BotListRenderer (variant 3) remembers,
 * written (no file holds it): each event goes to [handler] with the [bound] session first, so the row reports events
 * without knowing its own identity. [kind] is the merged lambda's kind (8).
 */
class BoundHandler(val handler: kotlin.jvm.functions.Function2<*, *, *>, val kind: Int, val bound: Any?) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(event: Any?) {
        (handler as (Any?, Any?) -> Any?)(bound, event)
    }
}
