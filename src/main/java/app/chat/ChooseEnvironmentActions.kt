/*
 * Groups a caller's callbacks as one value; as a data class, two instances are equal when every
 * callback reference is equal.
 */
package app.chat

import app.model.RemoteEnvironment as ChooseEnvironmentOption

internal data class ChooseEnvironmentActions(
    val onDismissRequest: () -> Unit,
    val onSelect: (ChooseEnvironmentOption) -> Unit,
    val onSelectIdeProject: (String) -> Unit,
    val onOfflineIdeTap: (String) -> Unit,
    val onOpenConnectComputerInstruction: () -> Unit,
    val onConnectComputerRetry: () -> Unit,
    val onBackToEnvironmentList: () -> Unit,
    val onClose: () -> Unit,
    val onRequestEndSession: (ChooseEnvironmentOption) -> Unit,
)
