/*
 * Suspends while collecting the owner's sign-in event flow into a CallbackRouter built around that
 * owner, returning only when the flow completes.
 */
package app.telemetry

import app.bridge.CallbackRouter

suspend fun flushSignIn(owner: AuthUiState) {
    val signInEvents = owner.authManager.signInEventsFlow
    val router = CallbackRouter(26, owner)
    signInEvents.collect(router)
}
