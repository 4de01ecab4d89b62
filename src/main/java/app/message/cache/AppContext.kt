package app.message.cache

import app.auth3.AuthSessionInitializer

/** The app's initialized session context; reading [current] before one is set fails at once. */
object AppContext : HeapBudget {
    lateinit var instance: AuthSessionInitializer

    val current: AuthSessionInitializer
        get() = instance

    override fun maxBytes(): Long = Runtime.getRuntime().maxMemory()

    /** Unused heap: the maximum less what is allocated and still in use. */
    override fun availableBytes(): Long = Runtime.getRuntime().let { it.maxMemory() - (it.totalMemory() - it.freeMemory()) }
}
