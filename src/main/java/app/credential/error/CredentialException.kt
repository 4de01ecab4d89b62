package app.credential.error

/**
 * Credential exception.
 *
 *  @param type - A String that defines the type of this credential.
 */
abstract class CredentialException(
    message: CharSequence?,
    type: String,
) : java.lang.Exception(message?.toString()) {}
