package app.message.cache

import app.auth3.AuthSessionInitializer

/** The app's initialized session context; reading [current] before one is set fails at once. */
object AppContext {
    lateinit var instance: AuthSessionInitializer

    val current: AuthSessionInitializer
        get() = instance
}
