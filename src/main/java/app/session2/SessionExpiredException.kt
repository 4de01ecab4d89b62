package app.session2

/**
 * A send or session start refused because what it relies on is no longer valid: an uploaded
 * attachment belongs to another session or has expired, or the environment no longer takes uploads.
 */
object SessionExpiredException : MessageException("The session has expired.") {
    private fun readResolve(): Any = SessionExpiredException

    override fun toString(): String = "SessionExpired"
}
