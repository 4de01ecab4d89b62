package app.banner

/** A sidebar banner request: the account it is for and the config version it asks about. */
data class BannerRequest(val accountId: String, val version: Long)
