package app.auth3

/** The login-type check's answer for an email with no enterprise sign-in: go on to the password page. */
object NavigatePasswordResult : LoginTypeResult()
