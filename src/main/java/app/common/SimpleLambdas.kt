package app.common

import app.voice.DispatchDetail

/**
 * The voice screen's selection callbacks: with a kind only (17-19, the picker's and panel's
 * selections the screen does not handle) it does nothing; with a conversation and an opener it
 * opens the detail of the dispatched task whose id it is given.
 */
class SimpleLambdas private constructor(
    private val kind: Int,
    private val conversationId: String?,
    private val onOpenDispatch: ((DispatchDetail) -> Unit)?,
) : (Any?) -> Unit {

    constructor(kind: Int) : this(kind, null, null)

    constructor(conversationId: String, onOpenDispatch: (DispatchDetail) -> Unit) : this(0, conversationId, onOpenDispatch)

    override fun invoke(value: Any?) {
        val open = onOpenDispatch ?: return
        open(DispatchDetail(conversationId.orEmpty(), value as String))
    }
}
