/*
 * Records one method attempt: its id, the optional id of its entry attempt, the login method and
 * the route source.
 */
package app.auth.model

data class ActiveMethodAttempt(
    val attemptId: String,
    val entryAttemptId: String?,
    val methodType: LoginMethod,
    val routeSource: LoginRoute
) {
    override fun toString(): String =
        "ActiveMethodAttempt(attemptId=$attemptId, entryAttemptId=$entryAttemptId, methodType=$methodType, routeSource=$routeSource)"
}
