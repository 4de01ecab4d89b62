/*
 * Pairs a cached message page with its generation string.
 */
package app.message.cache

data class CachedMessageCheckpoint(val generation: String, val page: CachedMessagePage)
