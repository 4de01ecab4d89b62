/*
 * Wraps a remote device and its optional environments as an EnvironmentKey. From the environments
 * it derives display names, availability and a timestamp.
 */
package app.chat

import app.model.RemoteEnvironment as CloudEnvironment
import app.model.EnvironmentType
import com.alnevio.mobile.domain.entities.RemoteDevice
import java.time.Instant

data class Computer(
    val device: RemoteDevice,
    val environments: List<CloudEnvironment>?
) : EnvironmentKey {

    /**
     * The key comes from the device id alone, so two values for the same device share a key even
     * when their environments differ.
     */
    override val key: String = "computer:${device.id}"

    override val name: String
        get() = device.displayName

    // Display names of all aliases, deduplicated per environment and alias key
    val names: List<String> = environments?.flatMap { environment ->
        val aliases = mutableListOf<Pair<String, String>>().apply {
            // Each model uses its source as the alias key, or its modelId when source is null.
            environment.availableModels.forEach { model ->
                add((model.source ?: model.modelId) to model.displayName)
            }
            environment.alnevioWorkspaces.forEach { product ->
                add(product.id to product.displayName)
            }

            environment.bridgeInfo?.directory
                ?.takeIf { it.isNotBlank() }
                ?.let { projectId ->
                    add(projectId to projectId)
                }
        }

        // Within one environment the first alias key wins, so a workspace whose id equals a
        // model's key is dropped. The same name in two environments is kept twice.
        aliases
            .distinctBy { (aliasKey, _) -> aliasKey }
            .map { (aliasKey, aliasName) -> (environment.id to aliasKey) to aliasName }
    }?.distinctBy { (aliasKey, _) -> aliasKey }?.map { (_, aliasName) -> aliasName } ?: emptyList()

    /**
     * A null environment list counts as available.
     */
    val isAvailable: Boolean
        get() = environments == null || environments.any { environment ->
            !environment.isOffline &&
                (environment.type.isLocal || environment.type == EnvironmentType.BRIDGE) &&
                if (device.hasLegacyHostnameKey()) {
                    environment.remoteDeviceID == null && environment.legacyHostnameKey == device.legacyHostnameKey
                } else {
                    environment.remoteDeviceID == device.id
                }
        }

    /**
     * Returns the first non-null lastActiveAt in list order, which is not necessarily the
     * earliest.
     */
    val firstTimestamp: Instant?
        get() = environments?.mapNotNull { environment ->
            environment.lastActiveAt
        }?.firstOrNull()
}
