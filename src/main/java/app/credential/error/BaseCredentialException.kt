package app.credential.error

/**
 * Base credential exception.
 *
 *  @param type - A String that defines the type of this credential.
 */
abstract class BaseCredentialException(
    message: CharSequence?,
    type: String,
) : java.lang.Exception(message?.toString()) {}
