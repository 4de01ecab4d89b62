/*
 * Holds one snapshot of sandbox boot progress: its mode, its stages and any error.
 */
package app.model

import java.time.Instant

data class CloudSandboxBootProgress(
    val mode: LaunchKind,
    val rawMode: String?,
    val currentStage: String?,
    val status: StepStatus,
    val stages: List<Stage>,
    val error: ErrorInfo?,
    val createdAt: Instant,
) {
    /**
     * A snapshot fails on an error, on an overall FAILED status or on a visible FAILED stage;
     * hidden stages never count.
     */
    fun isFailed(): Boolean = error != null || getCurrentStages().any { it.status == StepStatus.FAILED } || status == StepStatus.FAILED

    fun getCurrentStages(): List<Stage> = stages.filter { it.visible }
}
