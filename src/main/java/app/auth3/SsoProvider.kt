package app.auth3

import app.message.cache.AppContext

enum class SsoProvider(val value: String) {
    ALNEVIO("alnevio"),
    ALIYUN_RAM("aliyun_ram"),
    GOOGLE("google"),
    GITHUB("github");

    /** For GOOGLE and GITHUB, fails when AppContext.current is not yet initialized. */
    fun current() {
        when (this) {
            ALNEVIO, ALIYUN_RAM -> Unit
            GOOGLE, GITHUB -> AppContext.current
        }
    }

    companion object
}
