package app.session2

import app.message.cache.MemoryLimits

/**
 * The memory admission of a gateway body that decodes into many objects (a session's events or vm pages): the body is
 * recorded against the heap's limits before Moshi decodes it (GatewayJsonDecodeJob). No file shows the body; written
 * from its caller: the body's characters (two bytes each) and [extraBytes] must fit the chunk the heap allows, else
 * the limits' retryable CacheContentionException is thrown.
 */
internal object EventParams {
    fun record(body: String, limits: MemoryLimits, extraBytes: Long) {
        limits.checkPressure(body.length.toLong() * 2 + extraBytes)
    }
}
