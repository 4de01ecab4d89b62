package app.auth3

/** The session was gone or had changed, so the block did not run. */
object RequestFailure : AppResult<Nothing>()
