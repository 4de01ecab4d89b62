/*
 * Holds the UI state for booting a cloud sandbox: task status, launch kind, stages, error details
 * and the message it is anchored to. Derived properties filter the stages and classify the status,
 * and DEFAULT is the hidden starting state.
 */
package app.chat

import app.model.LaunchKind
import app.model.Stage

data class CloudSandboxBootUiState(
    val status: TaskStatus,
    val mode: LaunchKind,
    val stages: List<Stage>,
    val currentStage: String?,
    val errorStage: String?,
    val errorMessage: String?,
    val anchorMessageID: String?,
    val anchorMessageSourceUUID: String?,
) {
    val visibleStages: List<Stage>
        get() = stages.filter { it.visible }

    /**
     * Failures and timeouts always need the user, and an in-progress launch needs them unless it
     * is a resume. Hidden and completed states never do.
     */
    val needsUserAction: Boolean
        get() = when (status) {
            TaskStatus.FAILED,
            TaskStatus.TIMED_OUT,
            -> true
            TaskStatus.IN_PROGRESS -> mode != LaunchKind.RESUME
            TaskStatus.HIDDEN,
            TaskStatus.COMPLETED,
            -> false
        }

    val isFailedOrTimedOut: Boolean
        get() = when (status) {
            TaskStatus.FAILED,
            TaskStatus.TIMED_OUT,
            -> true
            TaskStatus.HIDDEN,
            TaskStatus.IN_PROGRESS,
            TaskStatus.COMPLETED,
            -> false
        }

    companion object {
        /**
         * Hidden, with no stages, errors or anchor. The mode is INSTALL, but hidden status makes
         * it irrelevant to needsUserAction.
         */
        val DEFAULT: CloudSandboxBootUiState = CloudSandboxBootUiState(
            status = TaskStatus.HIDDEN,
            mode = LaunchKind.INSTALL,
            stages = emptyList(),
            currentStage = null,
            errorStage = null,
            errorMessage = null,
            anchorMessageID = null,
            anchorMessageSourceUUID = null,
        )
    }
}
