package app.auth3

/**
 * Runs a block under the sign-in session that issued a credential: the block's answer while that session is still the
 * current one, false once it has changed.
 */
fun interface SessionValidationCoroutine {
    suspend operator fun invoke(block: suspend () -> Boolean): Boolean
}
