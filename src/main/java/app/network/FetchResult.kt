package app.network

import app.remote.ConfigEntry

/**
 * What a dynamic configuration (QCS) fetch answered: [NotModified] when the cached etag still holds, else
 * [Modified] with the served values (written for CacheUpdateCoroutine, which applies either to the owner's record).
 */
sealed interface FetchResult

object NotModified : FetchResult

class Modified(val payload: Payload) : FetchResult {
    /** The served entries by namespace, then key name, and the etag they were served under. */
    class Payload(val groups: Map<String, Map<String, ConfigEntry>>, val etag: String?)
}
