package app.conversations

/** Calls an optional callback (kind 19: the header title's tap); nothing when there is none. */
class CallbackLambdas(private val kind: Int, private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
