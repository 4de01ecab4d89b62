package app.ui3

import app.pointer.EventPass
import app.pointer.TaskFlow

/**
 * Waits for each batch of the main pass and runs all of its items, without end.
 */
val mainDispatchLoop: suspend TaskFlow.() -> Unit = {
    while (true) {
        // Never returns normally. It ends only when await or an item throws.
        val batch = await(EventPass.Main)
        for (item in batch.items) {
            item.run()
        }
    }
}
