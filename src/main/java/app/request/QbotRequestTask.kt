// The request block BooleanRequestCheck hands the session manager (kind 2). No file holds it.
package app.request

/**
 * One team request run under a valid session. Kind 2 (BooleanRequestCheck): runs [request] and answers true, so the
 * check reports success only when the session was still valid. Guess: no frame holds the body.
 */
class QbotRequestTask(
    val owner: Any?,
    val key: String,
    val request: () -> Unit,
    val extra: Any?,
    val kind: Int,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        request()
        return true
    }
}
