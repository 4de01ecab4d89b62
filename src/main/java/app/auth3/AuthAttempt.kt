/*
 * Records one authentication attempt: state starts as "pending" and finishedAt stays null until
 * set.
 */
package app.auth3

data class AuthAttempt(
    val id: Long,
    val startedAt: Long,
    var state: String = "pending",
    var finishedAt: Long? = null
) {
    override fun toString(): String =
        "Attempt(id=$id, startedAt=$startedAt, state=$state, finishedAt=$finishedAt)"
}
