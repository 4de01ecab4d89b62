package app.session2

/** Thrown by [TokenRefreshCoroutine] when the token read equals the one already held: nothing changed. */
class UnchangedValueException : Exception("unchanged")
