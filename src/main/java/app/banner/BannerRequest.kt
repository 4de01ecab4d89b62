package app.banner

/** Part sessions (session 45): a sidebar banner request: the account it is for and the config version it asks about. */
data class BannerRequest(val accountId: String, val version: Long)
