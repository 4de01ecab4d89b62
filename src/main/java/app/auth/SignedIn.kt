/*
 * Authentication state that carries the user id of a signed-in user.
 */
package app.auth

data class SignedIn(
    val uid: String,
) : AuthState
