package app.account

import app.model.EnvironmentType
import kotlinx.coroutines.flow.StateFlow

/**
 * Where the environment a session's VM runs in is read from: the state as it stands, the
 * type, and a sync with its source. No file holds the interface; written from EnvironmentVmRepository, its one
 * implementation (the members it overrides).
 */
interface VmSettingsRepository {
    fun getState(): StateFlow<EnvironmentState?>

    suspend fun getEnvironmentType(): EnvironmentType

    suspend fun sync()

    fun getCurrentEnvironmentType(): EnvironmentType?
}
