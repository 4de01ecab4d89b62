package app.combine

import app.result.Response

// What ForwardingCallback kind 2 calls; no file holds it or shows its members beyond this.
/** Merges a held [Response] with the next one. */
fun interface Combiner {
    fun combine(previous: Response, next: Response)
}
