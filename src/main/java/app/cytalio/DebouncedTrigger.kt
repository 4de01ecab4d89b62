package app.cytalio

import kotlinx.coroutines.Job

/**
 * A debounced check (DelayedStateCheck runs it 500 ms after it was asked for): [job] is the waiting check, [pending]
 * whether a run is still owed, and [action] runs once [condition] holds.
 */
class DebouncedTrigger(val condition: () -> Any?, val action: () -> Unit) {
    var job: Job? = null
    var pending = false
}
