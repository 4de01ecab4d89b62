package app.account

/** The signed-in user (an app.model.AuthenticatedUser), or null when no one is signed in (CrashInitializer reads it at setup). */
fun interface CurrentUserProvider {
    operator fun invoke(): Any?
}
