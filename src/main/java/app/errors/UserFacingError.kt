package app.errors

import com.alnevio.mobile.R

/** A failure as the user is told of it: [message] is the text a toast shows; the failure itself is the cause. */
class UserFacingError(override val message: String, cause: Throwable?) : Exception(message, cause)

/**
 * The user-facing form of a failed request (the feedback form's submit): the service's messages are not meant for the
 * user, so every failure reads as the generic try-again text, resolved through [getString].
 */
fun toUserFacingError(error: Throwable, getString: (Int) -> String): UserFacingError =
    UserFacingError(getString(R.string.common_something_went_wrong_please_try_again_later), error)
