package app.chat

import app.model.ExecutionHost
import app.model.RemoteEnvironment

/**
 * A row of the device list (ErrorMapper.buildDeviceEntries, DeviceScreens): the account's cloud
 * sandbox, one of the user's computers ([Computer]), or an SSH host its environments reach.
 */
sealed interface EnvironmentKey : SelectableTarget

/** The cloud sandbox row: the first genuine, connectable cloud environment. */
data class CloudEnvironmentKey(val environment: RemoteEnvironment) : EnvironmentKey {
    override val key: String get() = "cloud:${environment.id}"

    override val name: String get() = environment.displayName
}

/** An SSH host of an environment, with the names of the workspaces on it. */
data class SshEnvironment(
    val envId: String,
    val host: ExecutionHost,
    val workspaceNames: List<String>,
) : EnvironmentKey {
    override val key: String get() = "ssh:$envId:${host.id}"

    override val name: String get() = host.hostname?.takeIf { it.isNotBlank() } ?: host.name?.takeIf { it.isNotBlank() } ?: host.id
}
