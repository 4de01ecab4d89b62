package app.navigation

import kotlinx.coroutines.flow.StateFlow

/** The navigation snapshots as Kotlin readers take them: [NavigationState.store], typed. */
@Suppress("UNCHECKED_CAST")
val NavigationState.state: StateFlow<NavigationSnapshot>
    get() = store as StateFlow<NavigationSnapshot>
