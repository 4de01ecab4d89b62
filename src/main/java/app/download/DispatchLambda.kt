// bots (session 40, botsK): the kind the bot list's CoroutineRunner uses of the first commit's
// app/download/DispatchLambda.kt (on the sessions helper's list, still pending); that file replaces this one
// when it comes in.
package app.download

/**
 * Stateless function object whose branch is picked by kind: 12 is the bot list's refresh debounce, in ms.
 */
class DispatchLambda(
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            12 -> return 450L
            else -> throw IllegalStateException("DispatchLambda kind $kind")
        }
    }
}
