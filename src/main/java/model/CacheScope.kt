package model

/** An account's cache scope: [accountKey] is the SHA-256 hex of its account id, API host and organization. */
data class CacheScope(val accountKey: String)
