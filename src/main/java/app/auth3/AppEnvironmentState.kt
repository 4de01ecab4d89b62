package app.auth3

import kotlinx.coroutines.flow.MutableStateFlow

/** State holders for the selected environment and two runtime flags. */
class AppEnvironmentState(env: AuthSessionInitializer) {
    init {
        // Runs before the state flows are created.
        EndpointConfig.checkInitialized()
    }

    val environment = MutableStateFlow(Environment2.PRODUCTION)

    init {
        // This flow is created and discarded.
        MutableStateFlow("")
    }

    val searchQuery = MutableStateFlow(true)

    val netFlag = MutableStateFlow(false)
}
