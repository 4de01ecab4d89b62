package app.chat

import app.model.CloudSandboxBootProgress
import app.model.ErrorInfo
import app.model.LaunchKind
import app.model.Stage
import java.time.Instant

// The boot progress under the names the stream's state callbacks read it (StateCallbackAdapter
// builds CloudSandboxBootUiState from them in its constructor's order: mode, stages, current stage,
// error stage).

/** The boot's stage: how the sandbox starts (install or resume). */
val CloudSandboxBootProgress.stage: LaunchKind get() = mode

val CloudSandboxBootProgress.steps: List<Stage> get() = stages

/** The stage the boot is in now. */
val CloudSandboxBootProgress.message: String? get() = currentStage

fun CloudSandboxBootProgress.visibleSteps(): List<Stage> = getCurrentStages()

val CloudSandboxBootProgress.startedAt: Instant get() = createdAt

/** The stage an error names. */
val ErrorInfo.code: String? get() = stage

// The boot banner's state under the same callbacks' names: the message the banner is anchored to
// (its id and its source uuid) and the boot's stage.
val CloudSandboxBootUiState.title: String? get() = anchorMessageID

val CloudSandboxBootUiState.subtitle: String? get() = anchorMessageSourceUUID

val CloudSandboxBootUiState.stage: LaunchKind get() = mode

// The boot anchor under the names the same callbacks read it (WorkspaceState.bootLabels' result): the anchoring
// message's id and its source uuid.
internal val CloudSandboxBootAnchor.title: String? get() = messageID

internal val CloudSandboxBootAnchor.subtitle: String? get() = sourceUUID
