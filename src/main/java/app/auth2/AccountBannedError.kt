package app.auth2

/**
 * A banner naming why the account is banned.
 */
data class AccountBannedError(val message: String) : BannerMessage() {
    /**
     * toString shows only the message.
     */
    override fun toString(): String = "AccountBanned(message=$message)"
}
