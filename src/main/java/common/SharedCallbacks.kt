package common

/** A detail-screen callback that captures nothing (kind 26); written from its call, no body known: it does nothing. */
class SharedCallbacks(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
