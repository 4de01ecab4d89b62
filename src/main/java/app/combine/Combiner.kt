package app.combine

import okhttp3.Response

/**
 * Chat K (session 44): what app.session2.ForwardingCallback kind 2 calls: joins an earlier response with the one that
 * arrives. No file builds that kind, so only the call's shape is written.
 */
fun interface Combiner {
    fun combine(earlier: Response, arrived: Response): Any?
}
