package app.credential.error

import androidx.credentials.exceptions.domerrors.DomError

/** DOM exception of a credential request. */
class CredentialDomException : CredentialException {
    /**
     * Creates the exception for a DOM error; the error's type is appended to the
     * public key credential DOM exception type.
     *
     * @param option - The DOM error of the failed request.
     */
    constructor(option: DomError, message: String?) : this(
        type = "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/" + option.type,
        message = message
    )

    /**
     * Constructor.
     *
     * @param type - A String that defines the type of this credential, such as the one returned
     * by CreateCredentialResponse.type.
     */
    constructor(
        type: String,
        message: String?
    ) : super(type = type, message = message) {
        // A non-empty type is required even when it is built from a DOM error, so the composed
        // type always carries the prefix.
        require(type.isNotEmpty()) { "type must not be empty" }
    }

    /**
     * Both codes are zero, so a code alone cannot tell an unknown error from no error.
     */
    companion object {
        /** Unknown error has occurred.  */
        const val CODE_UNKNOWN = 0

        /** No error has occurred.  */
        const val CODE_NONE = 0
    }
}
