/*
 * Feeds every navigation snapshot into the runtime state through a RuntimeStateObserver of kind 1,
 * which takes its navigation branch.
 */
package voice.overlay

suspend fun collectNavigationState(runtime: ProcessRuntime) {
    runtime.navigation.stateFlow.collect(RuntimeStateObserver(runtime.state, 1))
}
