package app.session

import app.camera.tasks.ConfigFetcher

// The config resolve loop's form of TransitionStore, split out of TransitionStore.kt (an R8 merge of
// two classes); ConfigResolveLoop reads it. Its overlay form (the no-arg constructor) stands there.
// Holds either the overlay stacks (no-arg constructor) or the parts of the config resolve loop.
internal class TransitionStore {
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
