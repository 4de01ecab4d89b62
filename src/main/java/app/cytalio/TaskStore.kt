package app.cytalio

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A screen's load slot: the qbot profile screen's list loader (`QbotProfileViewModel.listState`) and the tone store
 * it holds. [state] moves from [initialState] through loading to loaded or failed while [load] runs, one load at a
 * time; once [release]d it takes no more loads and lets go of its [toneStore] too. [kind] and [flag] are the values
 * its builders give (29 and 2, false); no file reads them.
 */
class TaskStore(val kind: Int, val flag: Boolean) {
    data class State(val loading: Boolean = false, val loaded: Boolean = false, val error: Exception? = null)

    val initialState = State()
    private val mutableState = MutableStateFlow(initialState)
    val state: StateFlow<State> = mutableState.asStateFlow()

    /** The store released together with this one. */
    var toneStore: TaskStore? = null
    private var released = false

    fun reset(state: State) {
        mutableState.value = state
    }

    /** Runs [block] as this slot's load, unless one is running or the slot is released; a failure is kept in [state]. */
    suspend fun load(block: suspend () -> Unit) {
        if (released || state.value.loading) return
        mutableState.value = state.value.copy(loading = true, error = null)
        try {
            block()
            if (!released) mutableState.value = State(loaded = true)
        } catch (e: CancellationException) {
            if (!released) mutableState.value = state.value.copy(loading = false)
            throw e
        } catch (e: Exception) {
            if (!released) mutableState.value = state.value.copy(loading = false, error = e)
        }
    }

    fun release() {
        released = true
        toneStore?.release()
        toneStore = null
    }
}

/** The tone store's name where the profile view model builds it. */
typealias AvatarHolder = TaskStore
