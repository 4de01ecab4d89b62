package voice.overlay

/**
 * Top-level collector bodies forwarding auth/navigation flows into the runtime.
 */
suspend fun collectAuthState(runtime: ProcessRuntime) {
    // Suspends for as long as the auth flow is collected; kind 0 selects the auth branch.
    runtime.auth.stateView.collect(RuntimeStateObserver(runtime.state, 0))
}
