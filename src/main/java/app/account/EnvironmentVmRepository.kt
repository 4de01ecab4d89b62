/*
 * Serves a VmSettingsRepository whose environment type never changes: its state is built once with
 * realCloudSignedIn false, and sync does nothing.
 */
package app.account

import app.model.EnvironmentType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EnvironmentVmRepository(private val environmentType: EnvironmentType) : VmSettingsRepository {
    init {
        // Construction throws IllegalArgumentException unless isFixed() is true for the given
        // type.
        require(environmentType.isFixed())
    }

    /**
     * Only a read-only view is kept and the mutable flow is not stored, so this value can never
     * change after construction.
     */
    private val stateHolder: StateFlow<EnvironmentState?> = MutableStateFlow<EnvironmentState?>(
        EnvironmentState(
            environmentType = environmentType,
            realCloudSignedIn = false
        )
    ).asStateFlow()

    override fun getState(): StateFlow<EnvironmentState?> = stateHolder

    override suspend fun getEnvironmentType(): EnvironmentType = environmentType
    override suspend fun sync() = Unit

    /**
     * Never null here, because the initial state is non-null and is never replaced.
     */
    override fun getCurrentEnvironmentType(): EnvironmentType? =
        stateHolder.value?.environmentType
}
