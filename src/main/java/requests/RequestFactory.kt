package requests

import java.util.UUID

/** Where request ids come from: a fresh random UUID each time. */
class RequestSource {
    fun next(): String = UUID.randomUUID().toString()
}

/** Hands out the ids that make a change request idempotent: a retry of one request keeps its id. */
class RequestFactory(private val source: RequestSource) {
    fun newRequestId(): String = source.next()
}
