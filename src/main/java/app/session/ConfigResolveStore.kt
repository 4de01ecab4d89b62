package app.session

import app.camera.tasks.ConfigFetcher

// The config resolve loop's parts (fetcher, request source, callback, clock, initial delay, backoff state),
// which R8 merged into TransitionStore (the overlay stacks, built in src/main/java); ConfigResolveLoop reads it.
internal class ConfigResolveStore {
    /**
     * Each field's type depends on the constructor used, so a cast made under the other
     * constructor throws ClassCastException.
     */
    val globalEntries: Any
    val homeEntries: Any
    val detailEntries: Any
    val clock: Any
    val suppressed: Any
    var nextId: Long = 0L

    constructor(
        fetcher: ConfigFetcher,
        requestSource: TaskFunction,
        onResolved: ResponseCallback,
        clock: () -> Long,
        initialDelay: Long,
        state: Interval
    ) {
        globalEntries = fetcher
        homeEntries = requestSource
        detailEntries = onResolved
        this.clock = clock
        // In this form nextId holds the initial delay for the loop; in the overlay form it counts
        // entry ids from 0.
        nextId = initialDelay
        suppressed = state
    }
}
