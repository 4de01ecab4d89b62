package app.auth2

/** The password field's errors under the password screen's name: the login input errors. */
typealias PasswordFieldError = LoginInputError
