package app.auth3

import kotlinx.coroutines.flow.first

class ObserveSessionCoroutine(private val store: CacheCleaner) {

    /**
     * Passes the store's state flow with 1 to Ed.x_2.n.
     */
    public suspend operator fun invoke(): Any? =
        Ed.H_2(store.stateFlow, 1).first()
}
