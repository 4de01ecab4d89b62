package app.auth2

/** Why a password sign-in failed, as the password screen words it; [Message] carries the server's own text. */
sealed class PasswordLoginError {
    data object InvalidCredentials : PasswordLoginError()
    data object NetworkUnavailable : PasswordLoginError()
    data object ServerError : PasswordLoginError()
    data object TooManyAttempts : PasswordLoginError()
    data object AccountNotFound : PasswordLoginError()
    data class Message(val detail: String) : PasswordLoginError()
    data object Unknown : PasswordLoginError()
}
