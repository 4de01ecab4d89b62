package app.account

import app.model.EnvironmentType
import kotlinx.coroutines.flow.StateFlow

/**
 * The desktop session source of the signed-in account (DesktopSessionSourceManager, graph key 119).
 * Written as its implementer and callers read it; ConfigProvider.java in src/pending/java is the
 * decompiled form of the same interface (loadConfig, environmentType, refreshDevice, stateHolder).
 */
interface ConfigProvider {
    /** Asks the server which source the account uses, caching the answer per account. */
    suspend fun resolveSource(): EnvironmentType

    /** The source last stored for the signed-in account, without a request; null when none is. */
    fun currentSource(): EnvironmentType?

    /** The active desktop source as the environment cache's reader takes it: [currentSource]. */
    fun readKind(): EnvironmentType? = currentSource()

    /** The account's possible legacy desktop devices, fetched from the server. */
    suspend fun loadLegacyDevices(): List<PossibleLegacyDesktopDevice>

    /** The last resolved source; null until one is resolved. */
    fun getSourceFlow(): StateFlow<EnvironmentState?>
}
