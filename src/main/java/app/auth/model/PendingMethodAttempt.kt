/*
 * Pairs a login method with its route source and, unlike ActiveMethodAttempt, carries no ids.
 */
package app.auth.model

data class PendingMethodAttempt(
    val methodType: LoginMethod,
    val routeSource: LoginRoute
) {
    override fun toString(): String =
        "PendingMethodAttempt(methodType=$methodType, routeSource=$routeSource)"
}
