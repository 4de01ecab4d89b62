package app.chat

import androidx.compose.runtime.mutableStateOf

/** The detail screens whose state is kept: those on the back stack, reconciled on every change of it. */
class RelayRegistry {
    val liveKeys = mutableStateOf<Set<DetailKey>>(emptySet())

    fun update(live: Set<DetailKey>) {
        liveKeys.value = live
    }
}
