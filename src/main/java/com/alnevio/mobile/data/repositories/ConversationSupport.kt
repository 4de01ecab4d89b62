package com.alnevio.mobile.data.repositories

/**
 * Helpers the repositories share. Only what the built callers use is here.
 */
object ConversationSupport {
    /**
     * The socket address of [path] on [baseUrl]: http becomes ws and https becomes wss, and a
     * trailing slash of the base is dropped so the path joins without a double slash.
     */
    @JvmStatic
    fun buildWebSocketUrl(baseUrl: String, path: String): String {
        val base = baseUrl.trim().trimEnd('/')
        val socketBase = when {
            base.startsWith("https://", ignoreCase = true) -> "wss://" + base.substring(8)
            base.startsWith("http://", ignoreCase = true) -> "ws://" + base.substring(7)
            else -> base
        }
        return socketBase + (if (path.startsWith("/")) path else "/$path")
    }
}
