package app.chat

import app.model.EnvironmentType
import app.model.RemoteEnvironment

/** Where a task runs, as LambdaDispatcher2 kind 17 asks a remote environment (built by nothing). */
enum class RunLocation { CLOUD }

/** Whether this environment runs tasks at [location]: a genuine CLOUD entry for [RunLocation.CLOUD]. */
fun RemoteEnvironment.supportsTarget(location: RunLocation): Boolean = when (location) {
    RunLocation.CLOUD -> type == EnvironmentType.CLOUD && isGenuineCloudType
}

/** Whether a session can start here now ([RemoteEnvironment.isUsable]). */
fun RemoteEnvironment.isAvailable(): Boolean = isUsable

/** One line for the environment: its display name, then its workspace when one is bound. */
fun RemoteEnvironment.summary(): String = listOfNotNull(displayName, workspacePath).joinToString(" · ")
