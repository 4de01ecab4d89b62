package app.cytalio

/** A stored profile row: its decrypted JSON payload, or null for a deletion marker. */
data class CacheRow(val payload: String?)
