/*
 * Bundles an environment id, an owner, a mutable model list and a suspending import-save function.
 */
package app.chat

import app.model.RemoteEnvironment

internal data class ModelManagementBinding(
    val environmentId: String,
    val owner: String,
    val models: ArrayList<ManagedModel>,
    val save: suspend (ImportRequest) -> RemoteEnvironment
)
