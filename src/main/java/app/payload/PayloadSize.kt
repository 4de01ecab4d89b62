package app.payload

import app.feedback.BodyLimitException
import app.message.cache.AppContext
import app.message.cache.MemoryLimits
import app.message.cache.PayloadBudget

/**
 * Checks a payload before it is decoded: over [budget]'s limit (counting [alreadyRead] bytes before it) it is a
 * [BodyLimitException]; a size the heap cannot take now is the memory check's CacheContentionException.
 */
fun checkPayloadSize(data: String, budget: PayloadBudget, alreadyRead: Long) {
    val bytes = alreadyRead + data.toByteArray(Charsets.UTF_8).size
    if (bytes > budget.limitBytes) throw BodyLimitException(bytes, budget.limitBytes, "sse_event")
    MemoryLimits(AppContext).checkPressure(bytes)
}
