/*
 * Declares a verdict that accepts an image request with its fetch state.
 */
package app.imageload

data class Accept(
    val request: PlanFetchState,
) : ImageRequestVerdict
