package auth

/** Detail-screen callbacks that capture nothing, by kind (22, 23); written from their calls, no body known: they do nothing. */
class AuthCallbacks(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
